/*
 * Holds one record parsed from JSON: fromJson copies each key into the String field of the same
 * name, with numeric values stored as their text, and joins the images path onto the image_url
 * resource.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class Collect {
    /**
     * Selection state kept only on the client; no JSON key sets it.
     */
    var select = false
    var id = ""
    var serverids = ""
    var phone = ""
    var cardid = ""
    var area = ""
    var realname = ""
    var money = ""
    var is_working = ""
    var cityid = ""
    var images = ""
    var zongpj = ""
    var pj1 = ""
    var pj2 = ""
    var pj3 = ""
    var pj4 = ""
    companion object {
        fun fromJson(jsonObject: JSONObject): Collect{
            val collect = Collect()
            // Repeats the field default, so each parsed record starts unselected.
            collect.select = false
            collect.id = jsonObject.optString("id","")
            collect.serverids = jsonObject.optString("serverids","")
            collect.phone = jsonObject.optString("phone","")
            collect.cardid = jsonObject.optString("cardid","")
            collect.area = jsonObject.optString("area","")
            collect.realname = jsonObject.optString("realname","")
            collect.money = jsonObject.optString("money","")
            collect.is_working = jsonObject.optString("is_working","")
            collect.cityid = jsonObject.optString("cityid","")
            // When images is absent, the field still holds the bare prefix, so a non-empty value
            // does not prove that the server sent a path.
            collect.images = Myapplication.application.getString(R.string.image_url)+jsonObject.optString("images","")
            collect.zongpj = jsonObject.optString("zongpj","")
            collect.pj1 = jsonObject.optString("pj1","")
            collect.pj2 = jsonObject.optString("pj2","")
            collect.pj3 = jsonObject.optString("pj3","")
            collect.pj4 = jsonObject.optString("pj4","")
            return collect
        }
    }
}
