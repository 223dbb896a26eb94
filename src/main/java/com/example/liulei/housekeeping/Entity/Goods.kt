/*
 * Holds one goods item built from a server JSON response, with its list of Xinghao entries, and is
 * Serializable so it can be passed as a whole. fromJson reads most fields from a nested "goods"
 * JSON string. It reads the share url, the type and the xinghao array from the outer object.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import android.util.Log

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Goods : Serializable {
    var id = ""
    var typeid = ""
    var name = ""
    var price = 0.0
    var activeprice = 0.0
    var danwei = ""
    var money = 0.0
    var icon = ""
    var banner = ""
    var say = ""
    var type = ""
    var midicon = ""
    /**
     * Defaults to 1, matching the fallback fromJson uses when "xe" is absent.
     */
    var xe  = 1
    var goodsid = ""
    var content = ""
    var is_time = ""
    var is_pj = ""
    var sum = ""
    var onesum = ""
    var is_show = ""
    var url = ""
    var shareurl = ""

    /**
     * Filled only by fromJson, from the outer object's "xinghao" array, not from the nested goods
     * object.
     */
    var xinghao_list = ArrayList<Xinghao>()

    override fun toString(): String {
        return "Goods(id='$id', typeid='$typeid', name='$name', price='$price', activeprice=$activeprice, danwei='$danwei', money=$money, icon='$icon', banner='$banner', say='$say', type='$type', midicon='$midicon', xe=$xe, goodsid='$goodsid', content='$content', is_time='$is_time', is_pj='$is_pj', sum='$sum', onesum='$onesum', is_show='$is_show', url='$url', shareurl='$shareurl', xinghao_list=$xinghao_list)"
    }

    companion object {
        /**
         * Never throws a JSONException: parse errors are caught and whatever was filled before the
         * failure is returned.
         */
        fun fromJson(json: JSONObject):Goods{
            val goods = Goods()
            try {
                // "goods" is read as a string and parsed again. If the key is missing, optString
                // gives "" and JSONObject("") throws, so the caller gets a Goods holding only
                // defaults.
                var goodsJson = JSONObject(json.optString("goods", ""))
                // The outer "url" goes to shareurl, while the "url" inside goods goes to url.
                goods.shareurl = json.optString("url", "")
                goods.type = json.optString("type", "")
                goods.id = goodsJson.optString("id", "")
                goods.url = goodsJson.optString("url", "")
                goods.typeid = goodsJson.optString("typeid", "")
                goods.name = goodsJson.optString("name", "")
                goods.price = goodsJson.optDouble("price", 0.0)
                goods.activeprice = goodsJson.optDouble("activeprice", 0.0)
                goods.danwei = goodsJson.optString("danwei", "")
                goods.say = goodsJson.optString("say", "")
                goods.money = goodsJson.optDouble("money", 0.0)
                // Image paths are prefixed with the image_url string resource. A missing icon
                // still yields the bare prefix rather than "".
                goods.icon = Myapplication.application.getString(R.string.image_url) + goodsJson.optString("icon", "")
                goods.midicon = Myapplication.application.getString(R.string.image_url) + goodsJson.optString("midicon", "")
                goods.banner = Myapplication.application.getString(R.string.image_url) + goodsJson.optString("banner", "")
                goods.say = goodsJson.optString("say", "")
                goods.xe = goodsJson.optInt("xe", 1)
                goods.goodsid = goodsJson.optString("goodsid", "")
                goods.content = goodsJson.optString("content", "")
                goods.is_time = goodsJson.optString("is_time", "")
                goods.is_pj = goodsJson.optString("is_pj", "")
                goods.sum = goodsJson.optString("sum", "")
                goods.onesum = goodsJson.optString("onesum", "")
                goods.is_show = goodsJson.optString("is_show", "")
                var xinghao = json.optString("xinghao", "")

                Log.e("xinghao_caodan", xinghao)
                // An absent or empty "xinghao" skips parsing and leaves xinghao_list empty.
                if (xinghao.length != 0) {
                    var jsonArray = JSONArray(xinghao)
                    for (j in 0 until jsonArray.length()) {
                        goods.xinghao_list.add(
                                Xinghao.fromJson(
                                        jsonArray.getJSONObject(
                                                j
                                        )
                                )
                        )
                    }
                }

                Log.e("xinghao_caodan", goods.xinghao_list.size.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return goods

        }
    }
}
