/*
 * Maps a JSON object's id and name keys onto a City; absent keys read as empty strings.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class City {
    var id = ""
    var name = ""
    companion object {
        fun fromJson(jsonObject: JSONObject): City{
            val city = City()
            city.id = jsonObject.optString("id")
            city.name = jsonObject.optString("name")
            return city

        }
    }
}
