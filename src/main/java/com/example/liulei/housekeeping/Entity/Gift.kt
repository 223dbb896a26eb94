/*
 * Holds one gift parsed from JSON, with each field stored as text and an empty default for any
 * missing key.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

//礼品的实体类
class Gift {
    //名称
    var name = ""
    //赠送积分
    var price = ""
    //所需积分
    var money = ""
    //图片
    var banner8 = ""
    //状态
    var alive = ""
    var time = ""
    var lasttime = ""
    var sum = ""
    var rest  = ""
    /**
     * Parsing reads a string resource through Myapplication.application, so that object must be
     * usable before fromJson is called.
     */
    companion object {
        //json解析
        fun fromJson(jsonObject: JSONObject): Gift {
            var gift = Gift()
            gift.name = jsonObject.optString("name", "")
            gift.price = jsonObject.optString("price", "")
            gift.money = jsonObject.optString("money", "")
            // The image path is joined to the image_url resource, so a missing banner8 leaves just
            // that prefix rather than an empty string.
            gift.banner8 = Myapplication.application.getString(R.string.image_url) + jsonObject.optString("banner8", "")
            gift.alive = jsonObject.optString("alive", "")
            gift.time = jsonObject.optString("time", "")
            gift.lasttime = jsonObject.optString("lasttime", "")
            gift.sum = jsonObject.optString("sum", "")
            gift.rest = jsonObject.optString("rest", "")
            return gift
        }
    }
}
