package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

/**
 * All values are kept as raw strings, so numeric fields such as price stay unparsed text.
 */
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
            val list = CaList()
            list.id = jsonObject.optString("id","")
            list.name = jsonObject.optString("name","")
            list.price = jsonObject.optString("price","")
            list.money = jsonObject.optString("money","")
            // The base URL is always prepended, so a missing icon yields the bare base URL rather
            // than an empty string.
            list.icon = Myapplication.application.getString(R.string.image_url)+jsonObject.optString("icon","")
            list.is_pj = jsonObject.optString("is_pj","")
            list.is_time = jsonObject.optString("is_time","")
            list.type = jsonObject.optString("type","")
            list.activeprice = jsonObject.optString("activeprice","")
            list.danwei = jsonObject.optString("danwei","")
            list.say = jsonObject.optString("say","")
            return list
        }
    }
}
