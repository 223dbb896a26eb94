/*
 * Parses one contact record from JSON into String fields, each empty when its key is missing.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class ContactUs {
    var id = ""
    var cityid = ""
    var name = ""
    var zoneid = ""
    var  phone = ""
    companion object {
        fun fromJson(jsonObject: JSONObject): ContactUs{
            val contactUs = ContactUs()
            // optString stores numeric ids from the server as their text form.
            contactUs.id = jsonObject.optString("id","")
            contactUs.cityid = jsonObject.optString("cityid","")
            contactUs.name = jsonObject.optString("name","")
            contactUs.zoneid = jsonObject.optString("zoneid","")
            contactUs.phone = jsonObject.optString("phone","")
            return contactUs

        }
    }
}
