/*
 * Lets the user recommend the app through WeChat, sending a webpage link either to a chat or to
 * the timeline. Both buttons call shareWechat, which builds the message and sends it through the
 * API object held on Myapplication.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.widget.TextView

import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 邀请界面
 */
class InvitationAty : BaseAty() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_tv).text = "推荐给好友"


        findViewById<TextView>(R.id.invitation_wechat_tv).setOnClickListener {
            //分享到微信好友
            shareWechat(true)
        }

        findViewById<TextView>(R.id.invitation_quan_tv).setOnClickListener {
            //分享朋友圈
            shareWechat(false)
        }
    }

    /*****
     * 直接分享
     */

    fun shareWechat(isSessin: Boolean) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = "http://app.example/download.html"
        val msg = WXMediaMessage(webpage)
        msg.title = getString(R.string.share_title)
        msg.description = getString(R.string.share_description)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // true selects WXSceneSession, a chat with one friend, and false selects WXSceneTimeline.
        req.scene = if (!isSessin) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

        Myapplication.wxApi.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // The id is the type followed by the current milliseconds, so "webpage" at 1700 ms gives
        // "webpage1700". A null type gives only the milliseconds.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    override fun GetLayoutResId(): Int = R.layout.aty_invitation

    override fun Initialize() {

    }

    override fun RequestData() {

    }
}
