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
        fun fromJson(jsonObject1: JSONObject): Pingjia {
            // The summary fields live in a JSON string under "msg". The JSONObject constructor
            // throws if that string is absent or not valid JSON.
            val jsonObject=JSONObject(jsonObject1?.optString("msg",""))
            val pingjia=Pingjia()
            pingjia.soldsum=jsonObject.optString("soldsum","")
            pingjia.pjsum=jsonObject.optString("pjsum","")
            // level defaults to 5 when the key is missing.
            pingjia.level=jsonObject.optInt("level",5)
            pingjia.goods=Goods.fromJson(jsonObject)
            // "pj" is read from the outer object, not from msg. A missing or malformed array
            // throws.
            val array=JSONArray(jsonObject1.optString("pj"))
            var i=0
            val length=array.length()
            while (i<length){
                val jsonObject2=array.optJSONObject(i)
                pingjia.list.add(Pj.fromJson(jsonObject2))
                i++}
            return pingjia
        }

    }
}
