/*
 * Receives WeChat payment results: handleIntent calls back onResp, which rebroadcasts a payment
 * outcome with pay_type wechat and the integer errCode.
 */
package com.example.liulei.housekeeping.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.liulei.housekeeping.Myapplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

//微信支付回调，结果以广播发给收银台页面
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Myapplication.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is PayResp) {
            sendBroadcast(Intent("zhentemacaodandeweixinhuidiaoguangbo")
                    .putExtra("pay_type", "wechat").putExtra("errcode", resp.errCode))
        }
        // Finishes after every response, including responses that are not payment responses.
        finish()
    }
}
