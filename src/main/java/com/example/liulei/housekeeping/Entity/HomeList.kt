package com.example.liulei.housekeeping.Entity

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeList {
    var banner_list = ArrayList<Banner>()
    var category_list = ArrayList<Category>()
    var adv_list = ArrayList<Adv>()
    var bottom_list = ArrayList<BottomList>()

    companion object {
        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject): HomeList {
            val homeList = HomeList()
            val jsonArray = JSONArray(jsonObject.optString("banner"))
            for (j in 0 until jsonArray.length()) {
                // optJSONObject returns null for a non-object element, and that null is passed on
                // to fromJson.
                val jsonObj = jsonArray.optJSONObject(j)
                homeList.banner_list.add(Banner.fromJson(jsonObj))
            }

            val jsonArray2 = JSONArray(jsonObject.optString("category"))
            for (j in 0 until jsonArray2.length()) {
                val jsonObj = jsonArray2.optJSONObject(j)
                homeList.category_list.add(Category.fromJson(jsonObj))
            }

            val jsonArray3 = JSONArray(jsonObject.optString("ads"))
            for (j in 0 until jsonArray3.length()) {
                val jsonObj = jsonArray3.optJSONObject(j)
                homeList.adv_list.add(Adv.fromJson(jsonObj))
            }

            val jsonArray4 = JSONArray(jsonObject.optString("list"))
            for (j in 0 until jsonArray4.length()) {
                val jsonObj = jsonArray4.optJSONObject(j)
                homeList.bottom_list.add(BottomList.fromJson(jsonObj))
            }


            return homeList
        }
    }
}
