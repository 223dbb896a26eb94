/*
 * Builds the home screen data from one JSON object: banners, categories, ads and the bottom list.
 * Each list is filled in that order by the element type's own fromJson.
 */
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
        // Errors propagate to the caller, so a failure at any point discards the whole HomeList.
        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject): HomeList {
            val homeList = HomeList()
            // Each section is read as a string and parsed again. A missing key gives "", which
            // JSONArray rejects, so all four keys are required.
            val bannerArray = JSONArray(jsonObject.optString("banner"))
            for (j in 0 until bannerArray.length()) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed straight to Banner.fromJson.
                homeList.banner_list.add(Banner.fromJson(bannerArray.optJSONObject(j)))
            }

            val categoryArray = JSONArray(jsonObject.optString("category"))
            for (j in 0 until categoryArray.length()) {
                homeList.category_list.add(Category.fromJson(categoryArray.optJSONObject(j)))
            }

            val adsArray = JSONArray(jsonObject.optString("ads"))
            for (j in 0 until adsArray.length()) {
                homeList.adv_list.add(Adv.fromJson(adsArray.optJSONObject(j)))
            }

            val bottomArray = JSONArray(jsonObject.optString("list"))
            for (j in 0 until bottomArray.length()) {
                homeList.bottom_list.add(BottomList.fromJson(bottomArray.optJSONObject(j)))
            }


            return homeList
        }
    }
}
