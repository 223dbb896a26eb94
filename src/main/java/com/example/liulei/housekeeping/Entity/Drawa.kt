/*
 * Holds one record parsed from a server JSON object, with every field kept as text. The companion
 * fromJson reads each key through optString with an empty fallback, so a missing key leaves that
 * field empty instead of throwing, and a numeric value arrives as its text form. Only the icon
 * field is changed while parsing: it is prefixed with the image_url string resource read through
 * Myapplication.application. The select flag is never read from JSON.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class Drawa {
    var id = ""
    var userid = ""
    var area = ""                       //区域
    var receivename = ""                //领取人姓名
    var phone = ""                      //电话
    var serverid = ""
    var servernums = ""                 //服务次数
    var servertime = ""                 //服务时长
    var money = ""                      //价格
    var status = ""
    var paytype = ""                    //支付方式
    var payorderid = ""
    var time = ""                       //时间
    var servermanid = ""                //服务人员id
    var yhid = ""
    var version = ""
    var activeiyid = ""
    var is_pj = ""                  //检测是否评价
    var cityid = ""
    var is_bill = ""
    var name = ""
    var danwei = ""
    var icon = ""
    var servernum = ""
    /**
     * Local selection state only; fromJson always starts it as false.
     */
    var select = false
    companion object {
        fun fromJson(jsonObject: JSONObject): Drawa {
            var drawa = Drawa()
            drawa.select = false
            drawa.id = jsonObject.optString("id", "")
            drawa.userid = jsonObject.optString("userid", "")
            drawa.area = jsonObject.optString("area", "")
            drawa.receivename = jsonObject.optString("receivename", "")
            drawa.phone = jsonObject.optString("phone", "")
            drawa.serverid = jsonObject.optString("serverid", "")
            drawa.servernums = jsonObject.optString("servernums", "")
            drawa.servertime = jsonObject.optString("servertime", "")
            drawa.money = jsonObject.optString("money", "")
            drawa.status = jsonObject.optString("status", "")
            drawa.paytype = jsonObject.optString("paytype", "")
            drawa.payorderid = jsonObject.optString("payorderid", "")
            drawa.time = jsonObject.optString("time", "")
            drawa.servermanid = jsonObject.optString("servermanid", "")
            drawa.yhid = jsonObject.optString("yhid", "")
            drawa.version = jsonObject.optString("version", "")
            drawa.activeiyid = jsonObject.optString("activeiyid", "")
            drawa.is_pj = jsonObject.optString("is_pj", "")
            drawa.cityid = jsonObject.optString("cityid", "")
            drawa.is_bill = jsonObject.optString("is_bill", "")
            drawa.name = jsonObject.optString("name", "")
            drawa.danwei = jsonObject.optString("danwei", "")
            // A missing icon key still yields the bare prefix, so icon is never empty after
            // parsing; with icon "a.png" the result is the prefix followed by "a.png".
            drawa.icon = Myapplication.application.getString(R.string.image_url) + jsonObject.optString("icon", "")
            // Read from its own key, separate from servernums above; both values are stored.
            drawa.servernum = jsonObject.optString("servernum", "")
            return drawa
        }
    }
}
