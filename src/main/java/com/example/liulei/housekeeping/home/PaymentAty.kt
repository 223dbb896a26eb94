/*
 * Runs a checkout screen for one goods purchase: it shows quantity, unit price and total, lets the
 * user apply one coupon, and sends the order with a chosen payment method. Initialize reads the
 * goods, quantity, total and delivery address from the launching Intent and registers a receiver
 * for the payment result, and onDestroy unregisters it. The pay button calls user.activetypay2,
 * whose reply in onComplete either ends the flow for balance payment or hands a PayInfo to Tools
 * for WeChat or Alipay. For those two methods the outcome arrives later through MyWXPayReceiver,
 * which opens PayStateAty on success.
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

class PaymentAty:BaseAty(), View.OnClickListener {
    private lateinit var goods:Goods//商品
    private var num = 1//购买数量
    /**
     * Total for all units as passed in by the caller; the coupon is always subtracted from this
     * value, never from sum.
     */
    private var money = 1.0//商品总价
    var city_id = ""//城市编号
    private var coupon = Yhcard()//选择优惠券
    /**
     * Amount actually charged: equal to money until a coupon is picked, then money minus the
     * coupon value.
     */
    var sum = 0.0//应付总价
    /**
     * Payment code sent to the server: "2" balance, "1" Alipay, "0" WeChat; if no radio button is
     * checked the previous value is kept.
     */
    var paytype = "2"//支付方式
    private lateinit var address:Address
    lateinit var user:User
    var mBroadcastReceiver:MyWXPayReceiver?=null
    override fun GetLayoutResId(): Int {
       return R.layout.aty_payment
    }
    override fun Initialize() {
        user = User()
        // The casts throw if city_id is missing from userInfo or if the goods or select_address
        // extras are absent, since a null cannot be cast to these non-null types.
        city_id = application.userInfo["city_id"]as String
        num = intent.getIntExtra("num",1)
        money = intent.getDoubleExtra("money",1.0)
        goods = intent.getSerializableExtra("goods") as Goods
        address = intent.getSerializableExtra("select_address") as Address
        // The receiver is created and registered here and only removed in onDestroy, so WeChat and
        // Alipay results can arrive while this screen is still open.
        mBroadcastReceiver = MyWXPayReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("zhentemacaodandeweixinhuidiaoguangbo")
        registerReceiver(mBroadcastReceiver,intentFilter)
    }
    override fun RequestData() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
    /**
     * Must run after Initialize has set goods, num and money, otherwise reading the lateinit goods
     * throws.
     */
    fun init(){
        title_tv.text = "收银台"
        pay_ment_name_tv.text = goods.name
        pay_ment_num_tv.text = num.toString()+goods.danwei
        // Unit price is derived from the total, e.g. money 90.0 with num 3 shows 30.0元.
        payment_price_tv.text = (money/num).toString()+"元"
        payment_money_tv.text = "¥"+money.toString()+"元"
        sum = money
        payment_sum_tv.text = "应付：¥"+sum.toString()+"元"
        payment_discount_rela.setOnClickListener(this)
        payment_tv.setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.payment_discount_rela->{//优惠券
                val intent = Intent(this, CouponAty::class.java)
                intent.putExtra("money",money)
                startActivityForResult(intent,12)
            }
            R.id.payment_tv->{//立即支付
                 if(payment_balance_rb.isChecked){
                    paytype = "2"
                }else if(payment_alipay_rb.isChecked){
                    paytype = "1"
                }else if(payment_wechat_rb.isChecked){
                    paytype = "0"
                }
                showProgressDialog()
                // The address is joined as province, city, area and realarea with no separator;
                // the coupon id is empty-default Yhcard's yhid when no coupon was chosen.
                user.activetypay2(goods.id,num.toString(),sum.toString(),getContent(),
                        paytype,coupon.yhid,city_id,address.province+address.city+address.area+address.realarea,address.receiver,address.phone,goods.type,this)
            }
        }
    }
    /**
     * Only responses whose URL contains activetypay2 are handled, and the branch follows paytype
     * as it was when the request was sent.
     */
    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if(requestUrl.contains(ProtocolConst.activetypay2)){//支付
            when(paytype){
                "2"->{//余额支付
                    showToast("购买成功")
                    startActivity(Intent(this,PayStateAty::class.java))
                    finish()
                }
                "0"->{//微信支付
                    // The response JSON is parsed into a PayInfo and passed to the SDK helper;
                    // success is reported later through the broadcast, not here.
                    val payInfo = PayInfo.fromJson(JSONObject(jsonStr))
                    Tools.toWXPay(this,payInfo)
                }
                "1"->{//支付宝支付
                    val payInfo = PayInfo.fromJson(JSONObject(jsonStr))
                    Tools.toAliPay(this,payInfo)
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode != Activity.RESULT_OK){
            return
        }
        if(requestCode == 12){//选择优惠券返回
            // Request code 12 matches the coupon picker started in onClick; a missing coupon extra
            // makes this cast throw.
            coupon = data?.getSerializableExtra("coupon") as Yhcard
            payment_discount_tv.text = "-￥"+coupon.money
            // Subtracting from money means choosing another coupon replaces the discount instead
            // of stacking it, e.g. money 100.0 with a 20 coupon gives sum 80.0.
            sum = money-coupon.money.toInt()
            payment_sum_tv.text = "应付：¥"+sum.toString()+"元"
        }
    }
    fun getContent()=payment_content_tv.text.toString()
    inner class MyWXPayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            //支付完返回事件
            Log.e("MyWXPayReceiver","MyWXPayReceiver")
            if (intent != null) {
                if (intent.getStringExtra("pay_type") == "wechat"){//微信支付
                    // The default of 1 treats a missing errcode as failure; a non-zero WeChat code
                    // leaves the screen open without a message.
                    if (intent.getIntExtra("errcode", 1) == 0) {//支付成功
                        startActivity(Intent(this@PaymentAty, PayStateAty::class.java))
                        finish()
                    }
                }else{//支付宝支付
                    // Alipay reports its result as a string code, and only "9000" counts as
                    // success here.
                    if(intent.getStringExtra("errcode")=="9000"){//支付成功
                        startActivity(Intent(this@PaymentAty, PayStateAty::class.java))
                        finish()
                    }else{
                        showToast("支付失败")
                    }
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver)
        }
    }
}
