/*
 * Shows a checkout screen for a booked service and sends the payment request. Initialize reads the
 * order details from the launching intent and registers a receiver for the payment-result
 * broadcast, and init fills the views from those fields, so they must be set first. Tapping pay
 * picks a pay type and calls normalpay with this screen as callback. onComplete either finishes at
 * once for balance payment or hands the returned PayInfo to the WeChat or Alipay launcher, whose
 * outcome arrives later through MyWXPayReceiver.
 */
package com.example.liulei.housekeeping.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View

import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.Entity.Goods
import com.example.liulei.housekeeping.Entity.PayInfo
import com.example.liulei.housekeeping.Entity.Yhcard
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.Tools
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.CouponAty
import kotlinx.android.synthetic.main.aty_payment.*

import org.json.JSONObject

class PaymentTimeAty : BaseAty(), View.OnClickListener {
    lateinit var user: User
    /**
     * Payment channel code sent to normalpay and checked in onComplete: "2" balance, "1" Alipay,
     * "0" WeChat, matching the radio button each is set from; if none is checked the previous
     * value stays.
     */
    var paytype = "2"
    private var num = 1
    private var money =1.0
    var city_id = ""
    private var coupon = Yhcard()
    private var xh_id = ""
    private var date_times = ""
    private lateinit var goods : Goods
    private lateinit var address:Address
    var mBroadcastReceiver:MyWXPayReceiver? = null
    /**
     * Amount actually charged; it starts equal to money and changes only when a coupon comes back.
     */
    var sum = 0.0

    override fun Initialize() {
        user = User()
        city_id = application.userInfo["city_id"] as String
        num = intent.getIntExtra("num", 1)
        money = intent.getDoubleExtra("money", 1.0)
        goods = intent.getSerializableExtra("goods") as Goods
        address = intent.getSerializableExtra("select_address") as Address
        xh_id = intent.getStringExtra("xinghao_id")
        date_times = intent.getStringExtra("time")

        mBroadcastReceiver=MyWXPayReceiver()
        val filter =  IntentFilter()
        // The sender of the payment result must use this same action string, or onReceive never
        // runs.
        filter.addAction("zhentemacaodandeweixinhuidiaoguangbo")
        registerReceiver(mBroadcastReceiver, filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init(){
        title_tv.text = "收银台"
        payment_time_lay.visibility = View.VISIBLE
        pay_ment_name_tv.text = goods.name
        pay_ment_num_tv.text = "$num${goods.danwei}"
        // Unit price is the total divided by the count, e.g. money 90.0 and num 3 give "30.0元"; a
        // zero count or zero total shows "0元" instead of dividing.
        payment_price_tv.text = if (money == 0.0||num == 0){"0元"}else{"${money/num}元"}
        payment_money_tv.text = "¥${money}元"
        sum = money
        payment_sum_tv.text = "应付：¥${sum}元"
        payment_time_tv.text = date_times
        payment_discount_rela.setOnClickListener(this)
        payment_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.payment_tv -> {
                if (payment_balance_rb.isChecked) {
                    paytype = "2"
                } else if (payment_alipay_rb.isChecked) {
                    paytype = "1"
                } else if (payment_wechat_rb.isChecked) {
                    paytype = "0"
                }
                showProgressDialog()
                val address_str = "${address.province}${address.city}${address.area}${address.realarea}"
                // The address goes out as one string joined from its parts with no separators;
                // coupon.yhid comes from a default Yhcard until a coupon is picked.
                user.normalpay(address_str,goods.id,"$num",date_times,"$sum",getContent(),paytype,coupon.yhid,xh_id,address.phone,address.receiver,city_id,this)
            }
            R.id.payment_discount_rela -> {
                val intent = Intent(this, CouponAty::class.java)
                intent.putExtra("money", money)
                // Request code 12 ties this launch to the branch in onActivityResult that reads
                // the coupon.
                startActivityForResult(intent, 12)
            }
        }

    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.normalpay)){
            // Only balance payment finishes here; for WeChat and Alipay the screen stays open
            // until the receiver gets the result.
            when(paytype){
                "2" -> {
                    showToast("购买成功")
                    startActivity(Intent(this,PayStateAty::class.java))
                    finish()
                }
                "0" -> {
                    val pay = PayInfo.fromJson(JSONObject(jsonStr))
                    Tools.toWXPay(this,pay)
                }
                "1" -> {
                    val pay = PayInfo.fromJson(JSONObject(jsonStr))
                        Tools.toAliPay(this, pay)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                12 -> {
                    coupon = data?.getSerializableExtra("coupon") as Yhcard
                    payment_discount_tv.text = "-￥${coupon.money}"
                    // The discount is taken from the original money each time, not from the
                    // previous sum, so a second coupon replaces the first rather than stacking.
                    sum = money - coupon.money.toInt()
                    payment_sum_tv.text = "应付：¥${sum}元"
                }
            }
        }
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_payment
    }

    override fun RequestData() {
    }

    fun getContent():String{
        return payment_content_tv.text.toString()
    }

    /**
     * 支付结果广播接收器
     */
    inner class MyWXPayReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            Log.e("MyWXPayReceiver", "MyWXPayReceiver")
            if (intent != null) {
                // WeChat sends errcode as an int where 0 means success, with 1 as default if
                // missing; any other pay_type is handled as Alipay, whose string errcode "9000"
                // counts as success.
                if (intent.getStringExtra("pay_type") == "wechat") {
                    if (intent.getIntExtra("errcode", 1) == 0) {
                        startActivity(Intent(this@PaymentTimeAty, PayStateAty::class.java))
                        finish()
                    }
                } else {
                    if (intent.getStringExtra("errcode") == "9000") {
                        startActivity(Intent(this@PaymentTimeAty, PayStateAty::class.java))
                        finish()
                    } else {
                        showToast("支付失败")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver from Initialize so it does not outlive the activity.
        mBroadcastReceiver?.let { unregisterReceiver(it) }
    }
}
