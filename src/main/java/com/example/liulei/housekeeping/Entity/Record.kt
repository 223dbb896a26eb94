/*
 * Parses one order from a JSONObject: plain fields are copied as strings, and the serverlist value
 * is turned into RecordServer items in array order. Each call builds a fresh Record, so serverlist
 * starts empty and holds only the parsed entries.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Record {
    var userid: String = ""
    var bsname: String = ""
    var style: String = ""
    var phone: String = ""
    var email: String = ""
    var time: String = ""
    var nums: String = ""
    var serverlist: ArrayList<RecordServer> = ArrayList()
    var servernums: String = ""
    var money: String = ""
    var name: String = ""
    var danwei: String = ""
    var duty: String = ""
    var kdordername: String = ""
    var kdorderid: String = ""

    companion object {
        /**
         * Only the serverlist step can throw; every other field falls back to an empty string.
         */
        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject): Record {
            val p = Record()
            p.userid = jsonObject.optString("userid", "")
            p.bsname = jsonObject.optString("bsname", "")
            p.style = jsonObject.optString("style", "")
            p.phone = jsonObject.optString("phone", "")
            p.email = jsonObject.optString("email", "")
            p.time = jsonObject.optString("time", "")
            p.nums = jsonObject.optString("nums", "")

            // optString returns an array value as its JSON text, which is parsed again here; if
            // the key is absent, the empty fallback is not valid array text and JSONArray throws
            // JSONException.
            val unitslist = JSONArray(jsonObject.optString("serverlist", ""))
            for (i in 0 until unitslist.length()) {
                p.serverlist.add(RecordServer.fromJson(unitslist.getJSONObject(i)))
            }

            p.servernums = jsonObject.optString("servernums", "")
            p.money = jsonObject.optString("money", "")
            p.name = jsonObject.optString("name", "")
            p.danwei = jsonObject.optString("danwei", "")
            p.duty = jsonObject.optString("duty", "")
            p.kdordername = jsonObject.optString("kdordername", "")
            p.kdorderid = jsonObject.optString("kdorderid", "")
            return p
        }
    }
}

/*
下单信息entity(用户id，商家, 下单方式, 手机号, 邮箱, 时间，品目信息)
*/
