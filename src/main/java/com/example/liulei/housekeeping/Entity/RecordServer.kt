/*
 * Converts one service line of an order, as found in Record's serverlist array, into string
 * fields; absent keys give empty strings, and counts and amounts stay text rather than numbers.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class RecordServer {
    var serverid: String = ""
    var servernums: String = ""
    var money: String = ""
    var name: String = ""
    var danwei: String = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): RecordServer {
            val p = RecordServer()
            p.serverid = jsonObject.optString("serverid", "")
            p.servernums = jsonObject.optString("servernums", "")
            p.money = jsonObject.optString("money", "")
            p.name = jsonObject.optString("name", "")
            p.danwei = jsonObject.optString("danwei", "")
            return p
        }
    }
}
