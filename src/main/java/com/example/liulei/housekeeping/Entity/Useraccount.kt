package com.example.liulei.housekeeping.Entity

import org.json.JSONArray
import org.json.JSONObject

class Useraccount {


    //info	object	是	处理好的数据
    //info.money	int	是	平台剩余钱
    //info.cz	string	是	充值
    //info.income	string	是	收入
    //info.pay	string	是	支出
    //info.vip	string	是	会员价
    //
    //money	int	是	账户总余额
    //first	int	是	首次充值得奖励
    //name	string	是	用户姓名
    //cardsum	string	是	银行卡数量
    //content	json	是	内容 (处理过的数据)


    var money: String = ""


    var first: String = ""


    var name: String = ""


    var cardsum: String = ""


    var list: ArrayList<ContentTocz> = ArrayList()

    var info: JSONObject = JSONObject()

    companion object {
        // Takes raw text, so malformed JSON throws JSONException here.
        fun fromJson(json: String): Useraccount {


            var jsonObject: JSONObject = JSONObject(json)
            val mEntity = Useraccount()

            mEntity.money = jsonObject.optString("money", "")
            mEntity.first = jsonObject.optString("first", "")
            mEntity.name = jsonObject.optString("name", "")
            mEntity.cardsum = jsonObject.optString("cardsum", "")
            // "info" must be present as an object, because optJSONObject returns null otherwise
            // and the non-null property rejects it.
            mEntity.info = jsonObject.optJSONObject("info")

            // "content" is read as text and reparsed as an array, so a missing key gives an empty
            // string and JSONArray then throws.
            var jsonArray: JSONArray = JSONArray(jsonObject.optString("content"))

            val size = jsonArray.length()

            // An empty array gives the range 0..-1, so the loop does not run and list stays empty.
            for (index in 0..(size - 1)) {
                mEntity.list.add(fromJsonToContent(jsonArray.getJSONObject(index)))
            }
            return mEntity
        }

        fun fromJsonToContent(jsonObject: JSONObject): ContentTocz {
            var mEntity: ContentTocz = ContentTocz()

            //			start	int	是	开始时间戳
            //			end	int	是	结束时间戳
            //			type	string	是	类型
            //			gift	int	是	余额

            mEntity.id = jsonObject.optString("id", "")
            // Timestamps are read as Int, and 0 stands for absent.
            mEntity.start = jsonObject.optInt("start", 0)
            mEntity.end = jsonObject.optInt("end", 0)
            mEntity.type = jsonObject.optString("type", "")
            mEntity.gift = jsonObject.optInt("gift", 0)

            return mEntity
        }


    }
}
