package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class Collect {
    /**
     * Local selection state only; it is never read from JSON.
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
        /**
         * Absent keys become empty strings, so no field is ever null after parsing.
         */
        fun fromJson(jsonObject: JSONObject): Collect{
            val adiviser = Collect()
            // Every parsed item starts unselected, whatever the payload holds.
            adiviser.select = false
            adiviser.id = jsonObject.optString("id","")
            adiviser.serverids = jsonObject.optString("serverids","")
            adiviser.phone = jsonObject.optString("phone","")
            adiviser.cardid = jsonObject.optString("cardid","")
            adiviser.area = jsonObject.optString("area","")
            adiviser.realname = jsonObject.optString("realname","")
            adiviser.money = jsonObject.optString("money","")
            adiviser.is_working = jsonObject.optString("is_working","")
            adiviser.cityid = jsonObject.optString("cityid","")
            // The base URL is always prepended, so absent images gives the bare base URL, not "".
            adiviser.images = Myapplication.application.getString(R.string.image_url)+jsonObject.optString("images","")
            adiviser.zongpj = jsonObject.optString("zongpj","")
            adiviser.pj1 = jsonObject.optString("pj1","")
            adiviser.pj2 = jsonObject.optString("pj2","")
            adiviser.pj3 = jsonObject.optString("pj3","")
            adiviser.pj4 = jsonObject.optString("pj4","")
            return adiviser
        }
    }
}
