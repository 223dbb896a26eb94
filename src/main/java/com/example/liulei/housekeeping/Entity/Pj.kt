/*
 * Holds one comment record (id, content, level, time) and builds it from a JSONObject; missing
 * keys give empty strings, and a missing or non-numeric level becomes 5.
 */
package com.example.liulei.housekeeping.Entity

import org.json.JSONObject

class Pj {
    var id: String = ""
    var content: String = ""
    var level: Int = 5
    var time: String = ""

    companion object {
        fun fromJson(jsonObject: JSONObject): Pj {
            val pj = Pj()
            pj.id = jsonObject.optString("id", "")
            pj.content = jsonObject.optString("content", "")
            pj.level = jsonObject.optInt("level", 5)
            pj.time = jsonObject.optString("time", "")
            return pj
        }
    }

}


/*
评论信息（id, 内容，等级，时间）
*/
