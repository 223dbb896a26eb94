/*
 * Holds one priced option parsed from a JSON object and implements Serializable. fromJson is the
 * only code here that fills the fields, and it always starts select as false whatever the JSON
 * holds.
 */
package com.example.liulei.housekeeping.Entity

import java.io.Serializable

import org.json.JSONObject

class Xinghao : Serializable{
    var id: String =""
    var price:Double=0.00
    var money:Double=0.00
    var select:Boolean=false
    var goodid: String =""
    var xhname: String =""
    var cityid: String =""
    var danwei: String =""

    companion object {

        /**
         * Missing keys become an empty string or 0.0, so no field is ever null. optDouble also
         * falls back to 0.0 when the value is not numeric.
         */
        fun fromJson(jsonObject: JSONObject): Xinghao {
            val xinghao = Xinghao()
            xinghao.select=false
            xinghao.id = jsonObject.optString("id","")
            xinghao.price= jsonObject.optDouble("price",0.00)
            xinghao.money= jsonObject.optDouble("money",0.00)
            xinghao.goodid = jsonObject.optString("goodid","")
            xinghao.xhname = jsonObject.optString("xhname","")
            xinghao.cityid = jsonObject.optString("cityid","")
            xinghao.danwei = jsonObject.optString("danwei","")
            return xinghao
        }
    }
}
