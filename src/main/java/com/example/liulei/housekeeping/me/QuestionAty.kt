/*
 * Displays one help question and answer, passed in as a serialized Help extra, and lets the user
 * rate it. Either button sends helpcheck with a status flag and the item's id, and any completed
 * request shows a success toast.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.util.Log
import android.view.View
import com.example.liulei.housekeeping.Entity.Help
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import kotlinx.android.synthetic.main.aty_question.*

class QuestionAty : BaseAty(),View.OnClickListener {

    private lateinit var help: Help
    lateinit var  user:User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title_tv.text = "客户服务"
        // help is lateinit and set in Initialize; reading it here before Initialize has run would
        // throw.
        question_que_tv.text = help.question
        question_answer_tv.text = help.answer
        question_useful_tv.setOnClickListener(this)
        question_useless_tv.setOnClickListener(this)
    }

    override fun Initialize() {
        user=User()
        // Throws if the "help" extra is missing or is not a Help.
        help = intent.getSerializableExtra("help") as Help
        Log.e("help",  "${help.id}---${help.question}----${help.answer}")
    }

    override fun RequestData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.question_useful_tv -> Jiekou("1")
            R.id.question_useless_tv -> Jiekou("0")
        }
    }

    // statis is "1" for useful and "0" for useless.
    fun Jiekou(statis: String) {
        showProgressDialog()
        user.helpcheck(statis, help.id, this)
    }

    // Shows the toast for every completion, whatever the URL or body.
    override fun onComplete(requestUrl: String?, jsonStr: String?) {
        super.onComplete(requestUrl, jsonStr)
        showToast("提交成功")
    }

    override fun GetLayoutResId(): Int {
       return R.layout.aty_question
    }

}
