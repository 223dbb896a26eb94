/*
 * Builds request parameters for the app's server endpoints and hands each set to HttpUtils
 * together with the caller's ApiListener, so results come back through that listener rather than
 * as return values. Sendsms, denglu and tokencheck sign their requests. Each draws a fresh once
 * value from MD5.createRandom, adds a fixed appid and a sign computed by MD5 from once and the
 * request's key fields, and posts through PostMapurl. The other calls send GET queries keyed by
 * city, id or keyword with no once or sign. Index keeps no state, so its calls can be made in any
 * order.
 */
package com.example.liulei.housekeeping.http

import com.example.liulei.housekeeping.HttpUtils.ApiListener
import com.example.liulei.housekeeping.HttpUtils.HttpUtils
import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.Tools.MD5
import com.example.liulei.housekeeping.Tools.ProtocolConst

class Index {

    fun Sendsms(phone:String,apiListener: ApiListener){
        // once is drawn anew on every call, so two requests for the same phone still carry
        // different once and sign values.
        val once= MD5.createRandom(true,4)
        val map=HashMap<String,String>()
        map.put("phone",phone)
        map.put("appid","app123456")
        map.put("once",once)
        // The sign covers only once and the phone; appid is sent but is not part of the sign.
        map.put("sign",MD5.getBase(once,phone))
        HttpUtils.PostMapurl(ProtocolConst.Sendsms,map,apiListener)
    }
    fun denglu(phone:String,phoneCode:String,apiListener: ApiListener){
        val once= MD5.createRandom(true,4)
        val map=HashMap<String,String>()
        map.put("Secret","1234567890")
        map.put("appid","app123456")
        map.put("phone",phone)
        map.put("phonecap",phoneCode)
        map.put("once",once)
        // The signed text is the phone and the code joined with no separator. For example, phone
        // "555" and code "12" give "55512" as the second argument.
        map.put("sign",MD5.getBase(once,phone+phoneCode))
        HttpUtils.PostMapurl(ProtocolConst.denglu,map,apiListener)
    }

    fun  tokencheck(apiListener: ApiListener){
        val once= MD5.createRandom(true,4)
        val map=HashMap<String,String>()
        map.put("act","tokencheck")
        map.put("appid","app123456")
        // The token is added only when userInfo holds one; without it the request goes out with no
        // token key and is signed the same way.
        Myapplication.application.userInfo["token"]?.let { map.put("token",it) }
        map.put("once",once)
        // Unlike the other two signed calls, this one uses getBase2 and passes an empty string, so
        // no request field besides once goes into the sign.
        map.put("sign",MD5.getBase2(once,""))
        HttpUtils.PostMapurl(ProtocolConst.tokencheck,map,apiListener)
    }

    // 获取城市
    fun citylist(apiListener: ApiListener){
        // citylist passes null instead of a parameter map.
        HttpUtils.geturl(ProtocolConst.citylist, null,apiListener)
    }
    /**
     * cityid sends a city name under "city", while indexlist below sends its argument under
     * "cityid", so indexlist callers must pass the id.
     */
    fun cityid(city: String,apiListener: ApiListener){
        val map=HashMap<String,String>()
        map.put("city",city)
        HttpUtils.geturl(ProtocolConst.cityid, map,apiListener)
    }

    // 首页列表
    fun indexlist(city: String,apiListener: ApiListener){
        val map=HashMap<String,String>()
        map.put("cityid",city)
        HttpUtils.geturl(ProtocolConst.indexlist, map,apiListener)
    }

    // 商品详情
    fun detailsContent(type:String,id:String,cityid:String,apiListener: ApiListener){
        val map=HashMap<String,String>()
        map.put("type",type)
        map.put("id",id)
        map.put("cityid",cityid)
        HttpUtils.geturl(ProtocolConst.detailscontent, map,apiListener)
    }

    // 商品评价
    fun goodpj(goodsid:String,apiListener: ApiListener){
        val map=HashMap<String,String>()
        map.put("goodsid",goodsid)
        HttpUtils.geturl(ProtocolConst.goodpj, map,apiListener)
    }

    // 服务列表
    fun serverList(apiListener: ApiListener){
        val map=HashMap<String,String>()
        // The map stays empty, so this request adds no parameters of its own.
        HttpUtils.geturl(ProtocolConst.serverList, map,apiListener)
    }


    // 活动专区
    fun huodongzq(city:String,apiListener: ApiListener){
        val map=HashMap<String,String>()
        map.put("city",city)
        HttpUtils.geturl(ProtocolConst.huodongzq, map,apiListener)
    }

    // 分类列表
    fun typelist(city:String,apiListener: ApiListener){
        val map=HashMap<String,String>()
        map.put("city",city)
        HttpUtils.geturl(ProtocolConst.typelist, map,apiListener)
    }

    // 搜索
    fun search(keyword:String,apiListener: ApiListener){
        val map=HashMap<String,String>()
        map.put("keyword",keyword)
        HttpUtils.geturl(ProtocolConst.search, map,apiListener)
    }

    fun first_notice(apiListener: ApiListener){
        val map=HashMap<String,String>()
        HttpUtils.geturl(ProtocolConst.noticeFirst, map,apiListener)
    }






}
