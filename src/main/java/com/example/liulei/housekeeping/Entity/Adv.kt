package com.example.liulei.housekeeping.Entity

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
            // Without a fallback, optString also returns "" for a missing key, so this field is
            // then the bare base URL, never empty.
            item.imgurl = "http://api.housekeeping.example/" + jsonObject.optString("imgurl")
            item.goodsid = jsonObject.optString("goodsid")
            item.is_time = jsonObject.optString("is_time")
            item.is_pj = jsonObject.optString("is_pj")
            // The icon path gets the same base-URL prefix as imgurl.
            item.icon = "http://api.housekeeping.example/" + jsonObject.optString("icon")
            return item
        }
    }
}
