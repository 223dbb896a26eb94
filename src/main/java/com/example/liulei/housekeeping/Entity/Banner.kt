/*
 * Represents one banner slide parsed from JSON: fromJson copies each key as a string and builds
 * imgurl by prepending the image_url resource to the server's relative path.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class Banner() {
    var id = ""
    var type = ""
    var goodsid = ""
    var imgurl = ""
    var is_time = ""
    var is_pj = ""
    var href = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): Banner {
            val item = Banner()
            item.id = jsonObject.optString("id")
            item.type = jsonObject.optString("type")
            item.goodsid = jsonObject.optString("goodsid")
            item.imgurl = Myapplication.application.getString(R.string.image_url) + jsonObject.optString("imgurl")
            item.is_time = jsonObject.optString("is_time")
            item.is_pj = jsonObject.optString("is_pj")
            // href is the only field here with an explicit default, and like the others it becomes
            // an empty string when absent.
            item.href = jsonObject.optString("href", "")
            return item
        }
    }
}
