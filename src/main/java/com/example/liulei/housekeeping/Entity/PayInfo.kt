/*
 * Holds the fields of a payment request as strings, built from a JSONObject by the companion
 * fromJson, which copies each key into the matching property.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class PayInfo {
    var appid=""
    var noncestr=""
    var packageValue=""
    var partnerid=""
    var prepayid =""
    var timestamp =""
    var sign =""
    var goods_des=""
    var order_id=""
    var money=""
    var goods_name=""
    var app_id=""
    var url=""
    var privateKey=""

    companion object {
        /**
         * Each value is read with optString and an empty-string default, so a missing key leaves
         * that property empty instead of throwing.
         */
        fun fromJson(jsonObject: JSONObject): PayInfo {
            val info=PayInfo()
            info.appid=jsonObject.optString("appid","")
            info.noncestr=jsonObject.optString("noncestr","")
            // The JSON key "package" is stored under packageValue.
            info.packageValue=jsonObject.optString("package","")
            info.partnerid=jsonObject.optString("partnerid","")
            info.prepayid=jsonObject.optString("prepayid","")
            info.timestamp=jsonObject.optString("timestamp","")
            info.sign=jsonObject.optString("sign","")
            info.goods_des=jsonObject.optString("goods_des","")
            info.order_id=jsonObject.optString("order_id","")
            info.money=jsonObject.optString("money","")
            info.goods_name=jsonObject.optString("goods_name","")
            // app_id comes from the key "app_id", independently of appid, which comes from
            // "appid".
            info.app_id=jsonObject.optString("app_id","")
            info.url=jsonObject.optString("url","")
            info.privateKey=jsonObject.optString("privateKey","")
            return info
        }

    }
}
