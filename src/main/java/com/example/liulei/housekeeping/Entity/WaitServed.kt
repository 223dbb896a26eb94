/*
 * Holds one record whose fields are all read as strings from a JSON object, and is Serializable so
 * the whole record can be serialized.
 */
package com.example.liulei.housekeeping.Entity

import java.io.Serializable

import org.json.JSONObject

class WaitServed :Serializable{
    var id: String = ""

    var serverid: String = ""

    var servernum: String = ""

    var money: String = ""

    var servermanid: String = ""

    var servertime: String = ""

    var name: String = ""

    var type: String = ""

    companion object {
        /**
         * Each field uses optString with an empty fallback, so an absent key leaves that field
         * empty instead of throwing, and a numeric value arrives as its text.
         */
        fun fromJson(jsonObject: JSONObject): WaitServed {
            var mEntity = WaitServed()
            mEntity.id = jsonObject.optString("id", "")
            mEntity.serverid = jsonObject.optString("serverid", "")
            mEntity.servernum = jsonObject.optString("servernum", "")
            mEntity.money = jsonObject.optString("money", "")
            mEntity.servermanid = jsonObject.optString("servermanid", "")
            mEntity.servertime = jsonObject.optString("servertime", "")
            mEntity.name = jsonObject.optString("name", "")
            mEntity.type = jsonObject.optString("type", "")
            return mEntity

        }
    }


}
