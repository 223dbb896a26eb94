/*
 * Holds one record parsed from a JSON object and implements Serializable. Every field is a string,
 * money amounts included, so callers convert them before doing arithmetic.
 */
package com.example.liulei.housekeeping.Entity

import java.io.Serializable

import org.json.JSONObject

class Yhcard:Serializable {
    var yhid: String =""
    var time: String =""
    var name: String = ""
    var usemoney: String =""
    var useway: String=""
    var money: String=""

    companion object {

        /**
         * The JSON key "id" fills yhid. Every absent key becomes an empty string rather than null.
         */
        fun fromJson(jsonObject: JSONObject): Yhcard {
            val yhcard = Yhcard()
            yhcard.yhid = jsonObject.optString("id","")
            yhcard.time = jsonObject.optString("time","")
            yhcard.name = jsonObject.optString("name","")
            yhcard.usemoney= jsonObject.optString("usemoney","")
            yhcard.useway= jsonObject.optString("useway","")
            yhcard.money= jsonObject.optString("money","")
            return yhcard
        }
    }
}
