/*
 * Starts WeChat or Alipay payments from server-supplied PayInfo and offers small helpers for
 * dates, sharing and the app's version code. Both payment paths end in the same broadcast action,
 * and pay_type tells them apart.
 */
package com.example.liulei.housekeeping.Tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.example.liulei.housekeeping.Entity.PayInfo
import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.dialog.ShareDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Tools {
    //微信支付，结果由wxapi.WXPayEntryActivity广播
    fun toWXPay(activity: Activity, info: PayInfo) {
        // Each PayInfo field goes into the request unchanged, and sendReq uses the shared API
        // registered in Myapplication.onCreate.
        val req = PayReq()
        req.appId = info.appid
        req.partnerId = info.partnerid
        req.prepayId = info.prepayid
        req.packageValue = info.packageValue
        req.nonceStr = info.noncestr
        req.timeStamp = info.timestamp
        req.sign = info.sign
        Myapplication.wxApi.sendReq(req)
    }

    //支付宝支付，结果以同一广播发出（errcode为resultStatus，"9000"成功）
    fun toAliPay(activity: Activity, info: PayInfo) {
        // biz_content is the JSON text of the order fields, appended without any further encoding.
        val orderInfo = "app_id=${info.app_id}&method=alipay.trade.app.pay&charset=utf-8&notify_url=${info.url}&biz_content=" +
                JSONObject().put("out_trade_no", info.order_id).put("total_amount", info.money)
                        .put("subject", info.goods_name).put("body", info.goods_des)
        // payV2 blocks until the payment ends, so it runs on its own thread, and the broadcast is
        // sent from that thread.
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            // The WeChat path puts errcode as an Int while this path puts a String, so a receiver
            // has to read the extra by its type.
            activity.sendBroadcast(Intent("zhentemacaodandeweixinhuidiaoguangbo")
                    .putExtra("pay_type", "alipay").putExtra("errcode", result["resultStatus"]))
        }.start()
    }

    //今天、明天、后天
    fun getDate(): Array<String> {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val calendar = Calendar.getInstance()
        // Each element formats the current day and then moves the calendar on one day, so element
        // 0 is today and element 2 is two days later.
        return Array(3) { format.format(calendar.time).also { calendar.add(Calendar.DATE, 1) } }
    }

    fun showShareDialog(activity: Activity, url: String) {
        ShareDialog(activity, url).show()
    }

    fun packageCode(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
