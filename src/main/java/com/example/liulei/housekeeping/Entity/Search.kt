package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class Search {
    //"id":"3","name":"...","type":"延续","is_time":"0","is_pj":"1"
    //id	int	是	服务id
    //type	string	是	服务分类    延续 分次 长期  一次/求职/管家 （不同的对应不同的提示语句）
    //name	string	是	服务名称
    //is_time	string	是	0 没点单 1有点单 才能 点评
    //is_pj	string	是	0没点评	1已点评

    var id: String = ""

    var name: String = ""

    var type: String = ""

    var is_time: String = ""

    var is_pj: String = ""

    companion object {
        /**
         * Every field is read with optString, so a missing key leaves an empty string instead of
         * throwing, and numeric values such as id stay text.
         */
        fun fromJson(jsonObject: JSONObject): Search {
            val mEntity = Search()
            mEntity.id = jsonObject.optString("id", "")
            mEntity.name = jsonObject.optString("name", "")
            mEntity.type = jsonObject.optString("type", "")
            mEntity.is_time = jsonObject.optString("is_time", "")
            mEntity.is_pj = jsonObject.optString("is_pj", "")
            return mEntity
        }
    }
}
