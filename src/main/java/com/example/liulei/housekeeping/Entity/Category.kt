/*
 * Builds a Category from a JSON object with one String field per key, and joins the icon path onto
 * the image_url string resource.
 */
package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class Category {
    var type = ""
    var id = ""
    var name = ""
    var is_time = ""
    var icon = ""
    companion object {
        fun fromJson(jsonObject: JSONObject): Category{
            val category = Category()
            // The one-argument optString returns an empty string for a missing key, which matches
            // the defaults set on the fields.
            category.type = jsonObject.optString("type")
            category.id = jsonObject.optString("id")
            category.name = jsonObject.optString("name")
            category.is_time = jsonObject.optString("is_time")
            category.icon = Myapplication.application.getString(R.string.image_url)+jsonObject.optString("icon")
            return category
        }
    }
}
