/*
 * Builds signed POST requests for account, address, order, payment, review, invoice and profile
 * operations. A request method creates a fresh HashMap, draws a once value with MD5.createRandom,
 * derives sign from that once plus one method-specific value through MD5.getBase2, and adds the
 * fixed appid and its own arguments. It then attaches the stored token when one exists and passes
 * the map and a ProtocolConst endpoint to HttpUtils.PostMapurl. No method returns a result;
 * outcomes reach the caller only through the supplied ApiListener. The one shared input is
 * Myapplication.application.userInfo, read for the token and, in kf, for the city id.
 */
package com.example.liulei.housekeeping.http

import com.example.liulei.housekeeping.HttpUtils.ApiListener
import com.example.liulei.housekeeping.HttpUtils.HttpUtils
import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.Tools.MD5
import com.example.liulei.housekeeping.Tools.ProtocolConst

import java.util.ArrayList
import java.util.HashMap

/**
 * User has no fields, so instances carry no state between calls and the methods can be called in
 * any order. Because a HashMap keeps no insertion order, the order of the put calls below does not
 * fix any field order in the map.
 */
public class User {
    /**
     * Sends only the common fields: sign, appid, once and, when one is stored, token. Like most
     * list-style calls, it passes an empty string as the second argument to getBase2.
     */
    fun useraccount(apiListener: ApiListener) {
        val params = HashMap<String, String>()
        // sign is computed from this exact once value, so the once field and the sign field must
        // come from the same call. Reusing a once value from an earlier request would pair it with
        // a sign that was built from a different value.
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        // If no token is stored, the request is sent without a token field rather than failing.
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        // The method returns right after this call and produces no value of its own. Whatever
        // PostMapurl reports is delivered only to apiListener.
        HttpUtils.PostMapurl(ProtocolConst.useraccount, params, apiListener)
    }

    /**
     * Has the same shape as useraccount. Only the ProtocolConst endpoint differs.
     */
    fun rechargelog(apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.rechargelog, params, apiListener)
    }

    /**
     * Has the same shape as useraccount, but posts to ProtocolConst.paylog.
     */
    fun paylog(apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.paylog, params, apiListener)

    }

    /**
     * Sends no arguments of its own, only the common fields, to ProtocolConst.helplist.
     */
    fun helplist(apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.helplist, params, apiListener)
    }

    /**
     * Unlike the argument-free calls, sign is derived from questionid, the same value that is also
     * sent as the questionid field. If the value used for sign and the value sent ever differ, the
     * two fields will not match.
     */
    fun helpcheck(status: String, questionid: String, apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, questionid))
        params.put("appid", "app123456")
        params.put("once", once)

        params.put("status", status)
        params.put("questionid", questionid)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.helpcheck, params, apiListener)
    }

    /**
     * content is put exactly as given. An empty string is still sent as an empty content field
     * rather than being dropped.
     */
    fun feedback(content: String, apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("content", content)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.feedback, params, apiListener)
    }

    /**
     * Has the same shape as useraccount. The token is read into a var but never reassigned.
     */
    fun arealist(apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.arealist, params, apiListener)
    }

    /**
     * Sends only the common fields, to ProtocolConst.yhcard.
     */
    fun yhcard(apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.yhcard, params, apiListener)
    }

    /**
     * cardid is sent under the key cardid, but sign still uses an empty string, so sign does not
     * depend on cardid.
     */
    fun changeyhcard(cardid: String, apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("cardid", cardid)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.changeyhcard, params, apiListener)
    }

    /**
     * All eight address arguments are sent verbatim under matching keys. sign is derived from
     * phone, so changing the phone value changes sign while the other fields leave it unchanged.
     */
    fun addarea(
        province: String,
        city: String,
        area: String,
        realarea: String,
        receiver: String,
        phone: String,
        areasize: String,
        is_select: String,
        apiListener: ApiListener
    ) {

        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, phone))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("province", province)
        params.put("city", city)
        params.put("area", area)
        params.put("realarea", realarea)
        params.put("receiver", receiver)
        params.put("phone", phone)
        params.put("areasize", areasize)
        params.put("is_select", is_select)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.addarea, params, apiListener)
    }

    /**
     * Takes the same fields as addarea plus areaid, the key that identifies which record is
     * edited. sign is still derived from phone alone, not from areaid.
     */
    fun areaedit(
        province: String,
        city: String,
        area: String,
        realarea: String,
        receiver: String,
        phone: String,
        areasize: String,
        is_select: String,
        areaid: String,
        apiListener: ApiListener
    ) {


        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, phone))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("province", province)
        params.put("city", city)
        params.put("area", area)
        params.put("realarea", realarea)
        params.put("receiver", receiver)
        params.put("phone", phone)
        params.put("areasize", areasize)
        params.put("is_select", is_select)
        params.put("areaid", areaid)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.areaedit, params, apiListener)

    }

    /**
     * Sends only areaid besides the common fields, and uses an empty string for sign.
     */
    fun areadel(areaid: String, apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("areaid", areaid)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.areadel, params, apiListener)
    }

    /**
     * Builds the same parameters as areadel. The only difference is the
     * ProtocolConst.setareaselected endpoint.
     */
    fun setareaselected(areaid: String, apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("areaid", areaid)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.setareaselected, params, apiListener)
    }

    /**
     * Sends only the common fields, to ProtocolConst.userbill.
     */
    fun userbill(apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.userbill, params, apiListener)
    }

    /**
     * Sends only the common fields, to ProtocolConst.giftcard.
     */
    fun giftcard(apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.giftcard, params, apiListener)
    }

    /**
     * status is passed through unchanged as a filter field. sign does not include it.
     */
    fun orderlist(status: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("status", status)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.orderlist, params, apiListener)
    }

    /**
     * The parameter id is sent under the key orderid, not under id.
     */
    fun showpj(id: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("orderid", id)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.showpj, params, apiListener)
    }

    /**
     * sign is derived from orderid only. The rating fields pj1 to pj4, level, status, content and
     * the image entries do not feed into it.
     */
    fun pjcheck(
        image_list: ArrayList<String>,
        orderid: String,
        goodsid: String,
        level: String,
        servermanid: String,
        pj1: String,
        pj2: String,
        pj3: String,
        pj4: String,
        content: String,
        status: String,
        apiListener: ApiListener
    ) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, orderid))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("orderid", orderid)
        params.put("goodsid", goodsid)
        params.put("level", level)
        params.put("pj1", pj1)
        params.put("pj2", pj2)
        params.put("pj3", pj3)
        params.put("pj4", pj4)
        params.put("status", status)
        params.put("content", content)
        params.put("servermanid", servermanid)
        // An empty list adds no imgs fields at all. Each image gets its own key, so entries never
        // overwrite each other. For example, two images give imgs[0] and imgs[1].
        // Images are sent as indexed form fields: imgs[0], imgs[1], ...
        for (i in 0 until image_list.size) {

            // The key is built by string concatenation with the loop index. The third image in
            // image_list (i = 2) is stored as imgs[2], so the order of the list sets each image's
            // index.
            params.put("imgs[" + i + "]", image_list[i])
        }
        // The token is added after the image loop. Since no image key equals token, the loop
        // cannot overwrite it.
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.pjcheck, params, apiListener)

    }

    /**
     * Unlike showpj and orderDetail, this call sends its id under the key id rather than orderid.
     */
    fun orderlistdel(id: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("id", id)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.orderlistdel, params, apiListener)
    }

    /**
     * Sends city as given and uses an empty string for sign.
     */
    fun activetypay1(city: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("city", city)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.activetypay1, params, apiListener)
    }

    /**
     * Sends only the common fields, to ProtocolConst.getselectedarea.
     */
    fun getselectedarea(apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.getselectedarea, params, apiListener)
    }

    /**
     * sign is derived from money, so the amount sent and the amount used for sign come from the
     * same argument. The yhcard argument is sent under the key yhcard, and all eleven arguments
     * are sent even when they are empty strings.
     */
    fun activetypay2(
        activeid: String,
        servernums: String,
        money: String,
        content: String,
        paytype: String,
        yhcard: String,
        cityid: String,
        area: String,
        receiver: String,
        phone: String,
        type: String,
        apiListener: ApiListener
    ) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, money))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("activeid", activeid)
        params.put("servernums", servernums)
        params.put("money", money)
        params.put("content", content)
        params.put("paytype", paytype)
        params.put("yhcard", yhcard)
        params.put("cityid", cityid)
        params.put("area", area)
        params.put("receiver", receiver)
        params.put("phone", phone)
        params.put("type", type)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.activetypay2, params, apiListener)
    }


    /**
     * sign is derived from goodsid. workday and cityid are sent but do not affect sign.
     */
    fun goodcheck(goodsid: String, workday: String, cityid: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, goodsid))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("goodsid", goodsid)
        params.put("workday", workday)
        params.put("cityid", cityid)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.goodcheck, params, apiListener)
    }

    /**
     * sign is derived from money, as in activetypay2 and recharge2. Every one of the twelve string
     * arguments is put, including empty ones. Note that the coupon-like argument is named yhid
     * here, not yhcard.
     */
    fun normalpay(
        area: String,
        serverid: String,
        servernums: String,
        servertime: String,
        money: String,
        content: String,
        paytype: String,
        yhid: String,
        xhid: String,
        phone: String,
        receivername: String,
        cityid: String,
        apiListener: ApiListener
    ) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, money))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("serverid", serverid)
        params.put("servernums", servernums)
        params.put("money", money)
        params.put("content", content)
        params.put("paytype", paytype)
        params.put("yhid", yhid)
        params.put("cityid", cityid)
        params.put("area", area)
        params.put("servertime", servertime)
        params.put("phone", phone)
        params.put("xhid", xhid)

        params.put("receivername", receivername)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.normalpay, params, apiListener)

    }

    /**
     * With money "100", sign comes from getBase2(once, "100"), and the same "100" is sent as the
     * money field.
     */
    fun recharge2(money: String, paytype: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, money))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("money", money)
        params.put("paytype", paytype)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.recharge2, params, apiListener)
    }

    /**
     * orderids is always sent as an empty string, so this call never carries a selection of
     * orders. Callers that need specific order ids go through xiabill instead.
     */
    fun billlist(apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        // The key is present even though its value is empty, so it is not omitted the way a null
        // token is.
        params.put("orderids", "")

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.billlist, params, apiListener)
    }

    /**
     * orderids arrives as one already-joined string and is sent unchanged; this method does not
     * split or join it. sign uses an empty string, so none of the invoice fields affect it.
     */
    fun xiabill(
        bsname: String,
        billstyle: String,
        phone: String,
        receiver: String,
        area: String,
        email: String,
        orderids: String,
        duty: String,
        apiListener: ApiListener
    ) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("bsname", bsname)
        params.put("billstyle", billstyle)
        params.put("phone", phone)
        params.put("receiver", receiver)
        params.put("area", area)
        params.put("email", email)
        params.put("orderids", orderids)
        params.put("duty", duty)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.xiabill, params, apiListener)
    }

    /**
     * Sends type, orderid and paytype with an empty-string sign, to ProtocolConst.realpay.
     */
    fun realpay(type: String, orderid: String, paytype: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("type", type)
        params.put("orderid", orderid)
        params.put("paytype", paytype)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.realpay, params, apiListener)
    }

    /**
     * The city comes from stored user info rather than from an argument. The endpoint receives it
     * under the key city.
     */
    fun kf(apiListener: ApiListener) {

        // The cast requires city_id to be stored as a non-null String. A missing or differently
        // typed value throws here, before any parameters are built or any request is sent.
        var cityid = Myapplication.application.userInfo["city_id"] as String

        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("city", cityid)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.kf, params, apiListener)
    }

    fun checksms(apiListener: ApiListener) {

    }

    /**
     * Sends both type and orderid, unlike orderlistdel, which sends a single id under the key id.
     */
    fun orderlistdelete(type: String, orderid: String, apiListener: ApiListener) {

        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("type", type)
        params.put("orderid", orderid)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.orderlistdelete, params, apiListener)
    }

    /**
     * All four arguments are sent under their own names, and sign uses an empty string.
     */
    fun activetycheck(areaid: String, cityid: String, checktime: String, orderid: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("areaid", areaid)
        params.put("cityid", cityid)
        params.put("orderid", orderid)
        params.put("checktime", checktime)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.activetycheck, params, apiListener)
    }

    /**
     * Sends status as given, to ProtocolConst.collectioni.
     */
    fun collectioni(status: String, apiListener: ApiListener) {

        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("status", status)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.collectioni, params, apiListener)
    }

    /**
     * sign is derived from servermanid, which is also sent as a field. status is sent but does not
     * feed into sign.
     */
    fun collectiondel(servermanid: String, status: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, servermanid))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("servermanid", servermanid)
        params.put("status", status)

        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.collectiondel, params, apiListener)
    }

    /**
     * The parameter id is sent under the key id.
     */
    fun pjcontent(id: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("id", id)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.pjcontent, params, apiListener)
    }

    /**
     * sign comes from phone and phonecap joined with no separator. For example, phone "123" and
     * phonecap "4567" give getBase2(once, "1234567"). oldphone and phonecap1 are sent but take no
     * part in sign.
     */
    fun changemobile(phone: String, oldphone: String, phonecap: String, phonecap1: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, phone + phonecap))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("phone", phone)
        params.put("oldphone", oldphone)
        params.put("phonecap", phonecap)
        params.put("phonecap1", phonecap1)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.changemobile, params, apiListener)
    }

    /**
     * As in showpj, the parameter id is sent under the key orderid.
     */
    fun orderDetail(id: String, apiListener: ApiListener) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("orderid", id)
        var token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.orderDetail, params, apiListener)
    }

    /**
     * Sends only the common fields, to ProtocolConst.userInfo. Calling it does not change the
     * stored Myapplication.application.userInfo.
     */
    fun userInfo(apiListener: ApiListener) {
        val params = HashMap<String, String>()
        val once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.userInfo, params, apiListener)
    }

    /**
     * Posts to ProtocolConst.userUpateInfo. area and nickname are always sent, even when they are
     * empty strings.
     */
    fun userInfoUpdate(
        header: String, area: String,
        nickname: String, apiListener: ApiListener
    ) {
        var params = HashMap<String, String>()
        var once = MD5.createRandom(true, 5)
        params.put("sign", MD5.getBase2(once, ""))
        params.put("appid", "app123456")
        params.put("once", once)
        params.put("area", area)
        params.put("nickname", nickname)
        // An empty header leaves the header key out of the map entirely. For example, header ""
        // sends only area and nickname, while any non-empty header is sent as given.
        if (header.length != 0) {
            params.put("header", header)
        }
        val token = Myapplication.application.userInfo["token"]
        if (token != null) {
            params.put("token", token)
        }
        HttpUtils.PostMapurl(ProtocolConst.userUpateInfo, params, apiListener)
    }
}
