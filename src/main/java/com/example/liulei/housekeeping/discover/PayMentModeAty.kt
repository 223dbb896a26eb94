/*
 * Lets the user confirm a recharge amount passed from the previous screen, choose Alipay or WeChat
 * and start payment. A button tap sends recharge2 with the amount and pay type, and onComplete
 * turns the reply into PayInfo and passes it to Tools.toWXPay or Tools.toAliPay. The outcome
 * arrives as a broadcast caught by MyWXPayReceiver, which init registers and onDestroy
 * unregisters. On success the receiver opens RechargeDteailsAty with the amount and closes this
 * screen.
 */
package com.example.liulei.housekeeping.discover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import com.example.liulei.housekeeping.Entity.PayInfo
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.Tools
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User

import kotlinx.android.synthetic.main.aty_pay_ment_mode.*

import org.json.JSONObject

/**
 * 支付方式
 */
class PayMentModeAty : BaseAty(), View.OnClickListener {
    override fun Initialize() {

        user = User()
        var money1 = intent.getStringExtra("money");
        money = money1

    }

    private lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }


    override fun GetLayoutResId(): Int {

        return R.layout.aty_pay_ment_mode
    }


    override fun RequestData() {

    }


    /**
     * Stays "0" until Initialize copies the "money" extra into it.
     */
    private var money: String = "0"


    fun init() {

        title_tv.text = "确认支付"

        // The label shows the passed amount only if Initialize has already set money; otherwise it
        // shows the default "0".
        pay_mode_btn.text = "确认充值 " + money

        pay_mode_btn.setOnClickListener(this)


        // Kept in a field so onDestroy can unregister the same instance.
        mBroadcastReceiver = MyWXPayReceiver()

        //注册广播
        val filter = IntentFilter()

        // 设置接收广播的类型
        filter.addAction("zhentemacaodandeweixinhuidiaoguangbo")

        //通过代码的方法来注册广播
        registerReceiver(mBroadcastReceiver, filter)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pay_mode_btn -> {


                showProgressDialog()

                // The pay type is read from the radio buttons at the moment of the tap.
                user.recharge2(money, getPayType(), this)


            }
        }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {

        super.onComplete(requestUrl, jsonStr)

        if (requestUrl.contains(ProtocolConst.recharge2)) {

            var payInfo = PayInfo.fromJson(JSONObject(jsonStr))

            // The pay type is read again when the reply arrives, so the radio choice at that
            // moment decides which payment route is used.
            if (getPayType() == "0") {

                Tools.toWXPay(this, payInfo)
            } else {

                Tools.toAliPay(this, payInfo)
            }

        }


    }

    /**
     * Returns "1" only when the Alipay button is checked; every other state returns "0", the
     * WeChat route.
     */
    fun getPayType(): String {

        if (pay_mode_alipay_rb.isChecked) {

            return "1"
        } else {

            return "0"
        }

    }

    var mBroadcastReceiver: MyWXPayReceiver? = null

    override fun onDestroy() {
        super.onDestroy()
        // mBroadcastReceiver is null only when init has not run, so nothing was registered.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    inner class MyWXPayReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent != null) {

                // WeChat results carry an Int errcode; any other pay_type is read as a String
                // errcode.
                if (intent.getStringExtra("pay_type") == "wechat") {

                    // The default of 1 makes a missing code count as not successful; a nonzero
                    // WeChat code does nothing here and shows no toast.
                    if (intent.getIntExtra("errcode", 1) == 0) {

                        var intent = Intent(this@PayMentModeAty, RechargeDteailsAty::class.java)
                        // money is the activity's property; this local intent hides the receiver's
                        // intent parameter.
                        intent.putExtra("money", money)
                        startActivity(intent)

                        finish()
                    }

                } else {

                    // "9000" is the only String code treated as success; any other value,
                    // including a missing one, shows the failure toast.
                    if (intent.getStringExtra("errcode") == "9000") {

                        var intent = Intent(this@PayMentModeAty, RechargeDteailsAty::class.java)
                        intent.putExtra("money", money)
                        startActivity(intent)

                        finish()
                    } else {

                        showToast("支付失败")
                    }


                }

            }

        }

    }

}
