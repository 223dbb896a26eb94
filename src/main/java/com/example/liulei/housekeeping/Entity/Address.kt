/*
 * Carries an address record that can be parsed from JSON and, being Serializable, stored in a
 * Bundle or an Intent extra. fromJson fills each of its twelve string fields from the key of the
 * same name and defaults to an empty string when a key is absent, so no field is null after
 * parsing.
 */
package com.example.liulei.housekeeping.Entity

import java.io.Serializable

import org.json.JSONObject

/**
 * Every field is a String, so default Java serialization covers the whole object.
 */
class Address : Serializable {
    var id = ""
    var userid = ""
    var province = ""
    var city = ""
    var area = ""
    var realarea = ""
    var name = ""
    var receiver = ""
    var phone = ""
    var areasize = ""
    var is_select = ""
    var cityid = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): Address {
            val item = Address()
            item.id = jsonObject.optString("id", "")
            item.userid = jsonObject.optString("userid", "")
            item.province = jsonObject.optString("province", "")
            item.city = jsonObject.optString("city", "")
            item.name = jsonObject.optString("name", "")
            item.area = jsonObject.optString("area", "")
            item.realarea = jsonObject.optString("realarea", "")
            item.receiver = jsonObject.optString("receiver", "")
            item.phone = jsonObject.optString("phone", "")
            item.areasize = jsonObject.optString("areasize", "")
            item.is_select = jsonObject.optString("is_select", "")
            item.cityid = jsonObject.optString("cityid", "")
            return item
        }
    }
}
