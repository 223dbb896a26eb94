/*
 * Describes one advertisement entry parsed from JSON and turns its relative image paths into full
 * URLs. fromJson copies the plain keys as strings and prefixes imgurl and icon with the image_url
 * string resource.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class Adv {
    var id = ""
    var type = ""
    var imgurl = ""
    var goodsid = ""
    var is_time = ""
    var is_pj = ""
    var icon = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): Adv {
            val item = Adv()
            item.id = jsonObject.optString("id")
            item.type = jsonObject.optString("type")
            // If imgurl is missing, optString yields an empty string, so this field becomes just
            // the base prefix rather than empty.
            item.imgurl = Myapplication.application.getString(R.string.image_url) + jsonObject.optString("imgurl")
            item.goodsid = jsonObject.optString("goodsid")
            item.is_time = jsonObject.optString("is_time")
            item.is_pj = jsonObject.optString("is_pj")
            item.icon = Myapplication.application.getString(R.string.image_url) + jsonObject.optString("icon")
            return item
        }
    }
}
