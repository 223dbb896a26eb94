/*
 * Maps one recharge log entry from a JSONObject into string fields; each field is read with
 * optString, so absent keys yield empty strings and numbers arrive as text, e.g. money 50 becomes
 * "50".
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class Rechargelog {
    var id: String = ""
    var money: String = ""
    var rechargetime: String = ""
    var gift: String = ""
    var ye: String = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): Rechargelog {
            val m = Rechargelog()
            m.id = jsonObject.optString("id", "")
            m.money = jsonObject.optString("money", "")
            m.rechargetime = jsonObject.optString("rechargetime", "")
            m.gift = jsonObject.optString("gift", "")
            m.ye = jsonObject.optString("ye", "")
            return m
        }
    }
}
