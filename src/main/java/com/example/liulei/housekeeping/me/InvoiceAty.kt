/*
 * Invoice menu screen. init sets the title and registers this activity as the click listener for
 * three rows. onClick opens the invoice request, the invoice notes or the application records
 * screen, and no data is loaded or kept here.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty

class InvoiceAty : BaseAty(), View.OnClickListener {
    /**
     * A null view gives a null id, and any id other than the three rows falls through the when and
     * does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.invoice_draw_tv -> {
                //申请开发票
                startActivity(Intent(this, DrawaBillAty::class.java))
            }

            R.id.invoice_notes_tv -> {
                //发票说明
                startActivity(Intent(this, NotesAty::class.java))
            }

            R.id.invoice_record_tv -> {
                //申请记录
                startActivity(Intent(this, RecordAty::class.java))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {

        findViewById<TextView>(R.id.title_tv).text = "申请发票"
        findViewById<TextView>(R.id.invoice_draw_tv).setOnClickListener(this)

        findViewById<TextView>(R.id.invoice_notes_tv).setOnClickListener(this)

        findViewById<TextView>(R.id.invoice_record_tv).setOnClickListener(this)
    }

    override fun GetLayoutResId(): Int = R.layout.aty_invoice

    override fun Initialize() {

    }

    override fun RequestData() {
    }
}
