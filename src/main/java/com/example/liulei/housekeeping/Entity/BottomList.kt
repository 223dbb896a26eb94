/*
 * Builds a category block from JSON: three scalar fields plus an ordered list of CaList children.
 * fromJson turns caList into a JSON array and appends each element through CaList.fromJson in
 * array order.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BottomList {
    var type = ""
    var caName = ""
    var caImg = ""
    var list: ArrayList<CaList> = ArrayList()

    companion object {
        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject): BottomList {
            val item = BottomList()
            item.type = jsonObject.optString("type")
            item.caName = jsonObject.optString("caName")
            item.caImg = Myapplication.application.getString(R.string.image_url) + jsonObject.optString("caImg")
            // caList is read as text and parsed again, so a nested array and a string holding one
            // both work; a missing key gives an empty string, which JSONArray rejects with the
            // declared JSONException.
            val jsonArray = JSONArray(
                    jsonObject.optString("caList")
            )
            var i = 0
            val len = jsonArray.length()
            while (i < len) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse.
                item.list.add(CaList.fromJson(jsonArray.getJSONObject(i)))
                i++
            }
            return item
        }
    }

}
