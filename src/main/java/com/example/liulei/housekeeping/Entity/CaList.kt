/*
 * Holds one service item parsed from a JSON object: the companion fromJson copies each known key
 * into a String field, and joins the icon path onto the image_url string resource so the field
 * holds a full address.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class CaList {
    var id = ""
    var name = ""
    var  price = ""
    var money = ""
    var icon = ""
    var is_pj = ""
    var is_time  = ""
    var activeprice = ""
    var type = ""
    var danwei = ""
    var say = ""
    companion object {

        fun fromJson(jsonObject: JSONObject): CaList{
            val item = CaList()
            item.id = jsonObject.optString("id","")
            item.name = jsonObject.optString("name","")
            item.price = jsonObject.optString("price","")
            item.money = jsonObject.optString("money","")
            // If the icon key is absent, only the prefix remains; for example, an icon of "a.png"
            // becomes image_url directly followed by "a.png", with no separator added.
            item.icon = Myapplication.application.getString(R.string.image_url)+jsonObject.optString("icon","")
            item.is_pj = jsonObject.optString("is_pj","")
            item.is_time = jsonObject.optString("is_time","")
            item.type = jsonObject.optString("type","")
            item.activeprice = jsonObject.optString("activeprice","")
            item.danwei = jsonObject.optString("danwei","")
            item.say = jsonObject.optString("say","")
            return item
        }
    }
}
