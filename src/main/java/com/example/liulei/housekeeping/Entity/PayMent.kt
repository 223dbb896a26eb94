/*
 * Builds a payment line item from a JSONObject, where the "type" value chooses which JSON keys
 * fill the shop id and count.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class PayMent {
    var id=""
    var shopid=""
    var name=""
    var num=""
    var money=""
    var type=""

    companion object {
        fun fromJson(key:String,jsonObject: JSONObject): PayMent {
            val ment=PayMent()
            // type is read first because the when block branches on it; a missing type gives an
            // empty string and falls to the else branch.
            ment.type=jsonObject.optString("type","")
            // id, name and money use the same keys in every branch, so only shopid and num vary.
            // Types "0" and "1" read serverid and servernum, "2" reads shopid from activeid, and
            // "3" from cardid. For example, {"type":"3","cardid":"7"} yields shopid "7".
            when(ment.type){
                "0"->{
                    ment.id=jsonObject.optString("id","")
                    ment.shopid=jsonObject.optString("serverid","")
                    ment.num=jsonObject.optString("servernum","")
                    ment.name=jsonObject.optString("name","")
                    ment.money=jsonObject.optString("money","")
                }
                "1"->{
                    ment.id=jsonObject.optString("id","")
                    ment.shopid=jsonObject.optString("serverid","")
                    ment.num=jsonObject.optString("servernum","")
                    ment.name=jsonObject.optString("name","")
                    ment.money=jsonObject.optString("money","")
                }
                "2"->{
                    ment.id=jsonObject.optString("id","")
                    ment.shopid=jsonObject.optString("activeid","")
                    ment.num=jsonObject.optString("servernum","")
                    ment.name=jsonObject.optString("name","")
                    ment.money=jsonObject.optString("money","")
                }
                "3"->{
                    ment.id=jsonObject.optString("id","")
                    ment.shopid=jsonObject.optString("cardid","")
                    ment.num=jsonObject.optString("servernum","")
                    ment.name=jsonObject.optString("name","")
                    ment.money=jsonObject.optString("money","")
                }
                else->{
                    // Any other type, including an empty one, takes num from "sum" rather than
                    // "servernum".
                    ment.id=jsonObject.optString("id","")
                    ment.shopid=jsonObject.optString("serverid","")
                    ment.num=jsonObject.optString("sum","")
                    ment.name=jsonObject.optString("name","")
                    ment.money=jsonObject.optString("money","")
                }

            }
            return ment
        }
    }
}
