/*
 * Sends the text of feed_back_edit through User.feedback when the submit button is tapped, with
 * this screen as the callback. Nothing is requested on start, because RequestData is empty.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.view.View
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import kotlinx.android.synthetic.main.aty_feed_back.*

class FeedBackAty : BaseAty(), View.OnClickListener {
    /**
     * 该类用来处理反馈意见的
     */
    lateinit var user: User

    override fun Initialize() {
        user = User()
    }

    override fun RequestData() {
    }

    override fun GetLayoutResId() = R.layout.aty_feed_back


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_tv.setText("意见反馈")
        feedback_submit_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.feedback_submit_btn -> {
                showProgressDialog()
                user.feedback(getFeedback(), this)
            }
        }
    }

    fun getFeedback() = feed_back_edit.text.toString()

    // Any reply reaching this callback counts as success: it shows the toast and closes the
    // screen.
    override fun onComplete(requestUrl: String?, jsonStr: String?) {
        super.onComplete(requestUrl, jsonStr)
        showToast("提交成功")
        finish()
    }


}
