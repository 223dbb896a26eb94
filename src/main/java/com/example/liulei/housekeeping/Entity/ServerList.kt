package com.example.liulei.housekeeping.Entity

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import org.json.JSONObject

class ServerList {

//id	7
//icon	/service/housekeeping2.png
//say	文员打字\n办公助手	是
//is_time	1	是	时间1   0 时间2
//name	家庭打字助手	是	服务分类  年度 月度 周期
//type	string	是	服务分类    延续 分次 一次/求职/长期	string
    var id: String = ""

    var name: String = ""

    var icon: String = ""

    var say: String = ""

    var is_time: String = ""

    var type: String = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): ServerList {
            val mEntity = ServerList()
            mEntity.id = jsonObject.optString("id", "")
            mEntity.name = jsonObject.optString("name", "")
            // The icon path is appended to a fixed base address, so a missing icon yields the bare
            // base address rather than an empty string.
            mEntity.icon = Myapplication.application.getString(R.string.image_url) + jsonObject.optString("icon", "")
            mEntity.say = jsonObject.optString("say", "")
            mEntity.is_time = jsonObject.optString("is_time", "")
            mEntity.type = jsonObject.optString("type", "")

            return mEntity
        }
    }
}
