/*
 * Builds a reservation record from a JSONObject, reading has_serversum and sum as Ints that
 * default to 0 and the other fields as strings that default to empty.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class Reserved {
    var id: String = ""
    var activeid: String = ""
    var servernum: String = ""
    var money: String = ""
    var has_serversum: Int = 0
    var time: String = ""
    var name: String = ""
    var type: String = ""
    var is_time: String = ""
    var sum: Int = 0
    var goods = Goods()

    companion object {
        fun fromJson(jsonObject: JSONObject): Reserved {
            val p = Reserved()
            p.id = jsonObject.optString("id", "")
            p.activeid = jsonObject.optString("activeid", "")
            p.servernum = jsonObject.optString("servernum", "")
            p.money = jsonObject.optString("money", "")
            p.has_serversum = jsonObject.optInt("has_serversum", 0)
            p.time = jsonObject.optString("time", "")
            p.name = jsonObject.optString("name", "")
            p.type = jsonObject.optString("type", "")
            p.is_time = jsonObject.optString("is_time", "")
            p.sum = jsonObject.optInt("sum", 0)

            jsonObject.optString("goods", "")
            // Goods.fromJson is given the same top-level object as this record, not a nested goods
            // object, so any keys it reads come from the reservation's own top level.
            p.goods = Goods.fromJson(jsonObject)

            return p
        }
    }
}
