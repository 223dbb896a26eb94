/*
 * Shows a static notes screen whose only setup is the title text; Initialize and RequestData are
 * empty, so nothing is fetched.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_notes.*

class NotesAty : BaseAty(){
    override fun Initialize() {

    }

    override fun RequestData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    fun init(){
        title_tv.text="发票须知"

    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_notes
    }

}
