package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class ContactUs {
    var id = ""
    var cityid = ""
    var name = ""
    var zoneid = ""
    var  phone = ""
    companion object {
        /**
         * Absent keys become empty strings, so an empty phone means the key was missing.
         */
        fun fromJson(jsonObject: JSONObject): ContactUs{
            val city = ContactUs()
            city.id = jsonObject.optString("id","")
            city.cityid = jsonObject.optString("cityid","")
            city.name = jsonObject.optString("name","")
            city.zoneid = jsonObject.optString("zoneid","")
            city.phone = jsonObject.optString("phone","")
            return city

        }
    }
}
