/*
 * Collects invoice details for the orders passed in by the caller and submits them through
 * User.xiabill. The form getters read the EditTexts afresh on each access, so submit always sends
 * what is on screen when it is tapped. A reply for the xiabill URL returns RESULT_OK and closes
 * the screen. An error shows a toast and closes it with no result set, so the caller gets the
 * default RESULT_CANCELED.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User

/**
 * 开发票请求
 */
class InvoiceInfoAty : BaseAty(), View.OnClickListener {

    /***
     * 订单id
     */
    var orders: String = ""
    private lateinit var user: User


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.invoice_info_submit_btn -> {
                // Any blank field stops the submit with a toast before a request or progress
                // dialog is started.
                if (address.isEmpty() || address.isEmpty() || email.isEmpty() || name.isEmpty() || phone.isEmpty() || shuiHao.isEmpty() || taitou.isEmpty() || type.isEmpty()) {
                    showToast("请完善信息")
                    return
                }
                //申请发票接口请求
                showProgressDialog()
                // This activity is passed as the listener, so the outcome comes back through
                // onComplete or onError.
                user.xiabill(taitou, type, phone, name, address, email, orders, shuiHao, this)
            }
        }
    }

    override fun Initialize() {
        user = User()
        // The launching intent must carry an "orders" string extra, because a missing one makes
        // the non-null cast throw.
        orders = intent.getStringExtra("orders") as String
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Only a reply whose URL contains the xiabill path counts as success here.
        if (requestUrl.contains(ProtocolConst.xiabill)){
            showToast("申请成功")
            // The empty Intent only carries RESULT_OK, which tells a caller using
            // startActivityForResult that the request went through.
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    override fun onError(requestUrl: String?, jsonStr: String?) {
        super.onError(requestUrl, jsonStr)
        showToast("申请失败")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_tv).text = "开票请求"
        findViewById<Button>(R.id.invoice_info_submit_btn).setOnClickListener(this)

    }

    val name
        get() = findViewById<EditText>(R.id.invoice_info_username_edit).text.toString()

    val taitou
        get() = findViewById<EditText>(R.id.invoice_info_taitou_edit).text.toString()


    val shuiHao
        get() = findViewById<EditText>(R.id.invoice_info_shuihao_edit).text.toString()


    val phone
        get() = findViewById<EditText>(R.id.invoice_info_phone_edit).text.toString()


    val address
        get() = findViewById<EditText>(R.id.invoice_info_address_edit).text.toString()


    val email
        get() = findViewById<EditText>(R.id.invoice_info_email_edit).text.toString()

    /**
     * The ordinary radio button maps to "0", and any other state, including neither button being
     * checked, maps to "1".
     */
    val type: String
        get() {
            //判断单选按钮是否被选中
            return if (findViewById<RadioButton>(R.id.invoice_info_ordinary_rb).isChecked) {
                "0"
            } else {
                "1"
            }
        }

    override fun GetLayoutResId(): Int = R.layout.aty_invoice_info

    override fun RequestData() {

    }
}
