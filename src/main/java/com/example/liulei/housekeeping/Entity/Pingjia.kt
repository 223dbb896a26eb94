/*
 * Builds a rating summary from a response whose "msg" and "pj" entries are JSON text strings.
 */
package com.example.liulei.housekeeping.Entity

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class Pingjia {
    var soldsum=""
    var pjsum=""
    var level=5
    var goods= Goods()
    var list = ArrayList<Pj>()

    companion object {
        fun fromJson(json: JSONObject): Pingjia {
            // A missing msg gives an empty string, which JSONObject rejects with a JSONException.
            val msg=JSONObject(json.optString("msg",""))
            val pingjia=Pingjia()
            pingjia.soldsum=msg.optString("soldsum","")
            pingjia.pjsum=msg.optString("pjsum","")
            // level falls back to 5 when absent or non-numeric.
            pingjia.level=msg.optInt("level",5)
            pingjia.goods=Goods.fromJson(msg)
            val array=JSONArray(json.optString("pj"))
            var i=0
            val length=array.length()
            while (i<length){
                pingjia.list.add(Pj.fromJson(array.optJSONObject(i)))
                i++}
            return pingjia
        }

    }
}
