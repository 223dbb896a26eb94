/*
 * Lets the user type a nickname and, when the title's save text is tapped, returns it to the
 * caller as the "nickname" extra with RESULT_OK, without any check or network call.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_set_nickname.*

class SetNicknameAty : BaseAty() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
    fun init(){
        title_tv.text="昵称"
        title_right.text="保存"
        title_right.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent= Intent()
                // An empty field is returned as an empty string; nothing rejects it.
                intent.putExtra("nickname",nickname)
                setResult(RESULT_OK,intent)
                finish()
            }

        })

    }
    override fun GetLayoutResId(): Int {
        return R.layout.aty_set_nickname
    }

    override fun Initialize() {

    }

    override fun RequestData() {

    }

    // Read fresh from the field each time it is accessed.
    val nickname:String get() = nackname_edit.text.toString()
}
