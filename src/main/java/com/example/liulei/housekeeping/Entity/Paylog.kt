/*
 * Holds one payment log record as strings, filled by fromJson from a JSONObject whose keys match
 * the property names.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class Paylog {
    var id=""
    var userid=""
    var money=""
    var time=""
    var orerid=""
    var type=""
    var ye=""
    var payname=""
    var name=""
    var servernums=""
    companion object {
        /**
         * Every key is read with optString and an empty-string default, so absent keys leave
         * fields empty; the key is spelled "orerid" like the property.
         */
        fun fromJson(jsonObject: JSONObject): Paylog {
            val paylog=Paylog()
            paylog.id=jsonObject.optString("id","")
            paylog.userid=jsonObject.optString("userid","")
            paylog.money=jsonObject.optString("money","")
            paylog.time=jsonObject.optString("time","")
            paylog.orerid=jsonObject.optString("orerid","")
            paylog.type=jsonObject.optString("type","")
            paylog.ye=jsonObject.optString("ye","")
            paylog.payname=jsonObject.optString("payname","")
            paylog.name=jsonObject.optString("name","")
            paylog.servernums=jsonObject.optString("servernums","")
            return paylog
        }

    }
}
