/*
 * Confirms a finished payment and offers two exits: back to the main screen or to the order list.
 * Each button starts its target and then finishes this activity, so Back does not return to the
 * confirmation.
 */
package com.example.liulei.housekeeping.home

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.example.liulei.housekeeping.MainAty
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.me.MyOrderAty

import kotlinx.android.synthetic.main.aty_pay_state.*

class PayStateAty : BaseAty(), View.OnClickListener{
    override fun Initialize() {

    }

    override fun RequestData() {
    }

    override fun GetLayoutResId(): Int = R.layout.aty_pay_state

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_tv.text = "支付成功"
        pay_state_gohome_btn.setOnClickListener(this)
        pay_state_goorder_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches neither branch, so nothing happens.
        when(v?.id){
            R.id.pay_state_gohome_btn->{
                startActivity(Intent(this,MainAty::class.java))
                finish()
            }
            R.id.pay_state_goorder_btn->{
                startActivity(Intent(this,MyOrderAty::class.java))
                finish()
            }
        }
    }
}
