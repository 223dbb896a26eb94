/*
 * Builds a category and its nested ServerList entries from JSON. The caller supplies the selection
 * flag, and the list key is read as text and parsed again as a JSONArray, with each element going
 * through ServerList.fromJson. A missing or empty list leaves an empty list, while malformed list
 * text throws JSONException.
 */
package com.example.liulei.housekeeping.Entity

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//首页分类(公用)
class Function {
    var isSelect = false
    var categoryName = ""   //大项目的名字
    var categoryid = ""     //分类id
    var list = ArrayList<ServerList>()  //小项目的集合
    companion object {
        @Throws(JSONException::class)
        fun fromJson(IsSelect: Boolean,jsonObject: JSONObject): Function {
            var function = Function()
            function.isSelect = IsSelect
            function.categoryName = jsonObject.optString("categoryName","")
            function.categoryid = jsonObject.optString("categoryid","")
            // When list holds an array, optString returns its JSON text, which the next step
            // parses back into an array.
            var data: String = jsonObject.optString("list","")
            if (data.isNotEmpty()){
                var jsonArray = JSONArray(data)
                for (j in 0 until jsonArray.length()) {
                    function.list.add(ServerList.fromJson(jsonArray.getJSONObject(j)))
                }
            }
            else{
                function.list = ArrayList<ServerList>()
            }
            Log.e("list结果",function.toString())
            return function
        }
    }
}
