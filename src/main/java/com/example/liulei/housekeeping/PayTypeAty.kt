/*
 * Lets the user choose a payment method for an order and asks the server to pay it. The order type
 * and id come from the launching intent, and the button sends user.realpay with the chosen method.
 * onComplete hands the parsed PayInfo to the WeChat or Alipay flow, or for a balance payment shows
 * a toast and closes. After a realpay reply, finish() reports RESULT_OK to the caller.
 */
package com.example.liulei.housekeeping

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.example.liulei.housekeeping.Entity.PayInfo
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.Tools
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import org.json.JSONObject

/**
 * 支付方式
 */
class PayTypeAty : BaseAty(), View.OnClickListener {
    override fun GetLayoutResId(): Int = R.layout.aty_pay_type
    private var type: String = ""
    private var ordersid: String = ""
    lateinit var user: User

    override fun Initialize() {
        findViewById<TextView>(R.id.title_tv).text = "付款"
        user = User()

        // getStringExtra returns null for a missing extra, and assigning that to these non-null
        // fields throws, so callers must pass both "type" and "orderid".
        type = intent.getStringExtra("type")
        ordersid = intent.getStringExtra("orderid")
    }

    override fun RequestData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.pay_type_btn).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pay_type_btn -> {
                showProgressDialog()
                // getPayType is read here and again when the reply arrives, so onComplete uses
                // whichever radio button is checked at that later moment.
                user.realpay(type, ordersid, getPayType(), this)
            }
        }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // A successful realpay response sets refresh, whatever the payment outcome.
        if (requestUrl.contains(ProtocolConst.realpay)) {
            var info = PayInfo.fromJson(JSONObject(jsonStr))
            refresh=true
            when (getPayType()) {
                "0" -> Tools.toWXPay(this,info)
                "1" -> Tools.toAliPay(this,info)
                else -> { showToast("支付成功"); finish() }
            }

        }
    }

    fun getPayType():String{
        // Balance wins if several are checked; with none checked the result is "0", which
        // onComplete sends to WeChat pay.
        if(findViewById<RadioButton>(R.id.pay_type_balance_rb).isChecked){
            return "2"
        }else if(findViewById<RadioButton>(R.id.pay_type_alipay_rb).isChecked){
            return "1"
        }else{
            return "0"
        }
    }
    /**
     * Once true, finish() sets RESULT_OK before closing; otherwise the caller gets the default
     * result.
     */
    var refresh:Boolean=false
    override fun finish() {
        if(refresh){
            setResult(Activity.RESULT_OK)

        }
        super.finish()
    }
}
