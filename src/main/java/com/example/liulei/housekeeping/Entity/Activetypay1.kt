/*
 * Holds one address-like record parsed from a JSON object: fromJson creates an empty instance and
 * copies eleven same-named keys into its string fields, so an absent key leaves that field as an
 * empty string rather than null.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class Activetypay1 {
    var id = ""
    var userid = ""
    var province = ""
    var city = ""
    var area = ""
    var realarea = ""
    var receiver = ""
    var phone = ""
    var areasize = ""
    var is_select = ""
    var cityid = ""

    companion object {
        /**
         * Numeric JSON values such as id or is_select are turned into their text form by
         * optString, so callers must convert them back themselves.
         */
        fun fromJson(json: JSONObject): Activetypay1 {
            val item = Activetypay1()
            item.id = json.optString("id", "")
            item.userid = json.optString("userid", "")
            item.province = json.optString("province", "")
            item.city = json.optString("city", "")
            item.area = json.optString("area", "")
            item.realarea = json.optString("realarea", "")
            item.receiver = json.optString("receiver", "")
            item.phone = json.optString("phone", "")
            item.areasize = json.optString("areasize", "")
            item.is_select = json.optString("is_select", "")
            item.cityid = json.optString("cityid", "")
            return item
        }
    }
}
