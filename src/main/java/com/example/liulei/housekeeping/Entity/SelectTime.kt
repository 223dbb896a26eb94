package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class SelectTime {


    //time	string	是	选择时间   点单时候 提交数据类型（年-月-日）
    //is_ok	string	是	1时间段已选择 0时间段未选择

    var time: String = ""

    var select: Boolean = false

    var is_ok: String = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): SelectTime {
            val mEntity = SelectTime()
            mEntity.is_ok = jsonObject.optString("is_ok", "")
            mEntity.time = jsonObject.optString("time", "")
            // Selection is local state that the server does not send, so every parsed slot starts
            // unselected.
            mEntity.select = false
            return mEntity
        }
    }

}
