/*
 * Holds one help question and its answer, read from a JSON object.
 */
package com.example.liulei.housekeeping.Entity

import java.io.Serializable

import org.json.JSONObject

class Help : Serializable {
    var id = ""
    var question = ""
    var answer = ""

    companion object {
        /**
         * optString without a fallback gives "" for missing keys, so no field is ever null.
         */
        fun fromJson(jsonObject: JSONObject): Help {
            val help = Help()
            help.id = jsonObject.optString("id")
            help.question = jsonObject.optString("question")
            help.answer = jsonObject.optString("answer")
            return  help
        }
    }
}
