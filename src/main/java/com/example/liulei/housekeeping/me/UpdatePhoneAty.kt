/*
 * Screen that replaces the logged-in user's phone number after an image captcha and an SMS code.
 * Initialize reads the code passed in by the launching Intent and the current phone from the app's
 * user info. Clicks on the captcha image, the get-code label and the submit button drive requests
 * through Index and User, with this activity as the callback. onComplete routes each response by
 * its URL: an SMS reply starts a 60-second resend countdown, and a change reply saves the new
 * number and returns to MainAty.
 */
package com.example.liulei.housekeeping.me

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import com.example.liulei.housekeeping.MainAty
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.CodeUtils
import com.example.liulei.housekeeping.Tools.PhoneUtils
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.Index
import com.example.liulei.housekeeping.http.User

import kotlinx.android.synthetic.main.aty_update_phone.*

class UpdatePhoneAty : BaseAty(), View.OnClickListener {

    // Created on the first successful SMS request and reused for later ones, so a single countdown
    // drives the resend label.
    lateinit var myCount: MyCount
    // The launching Intent must carry the "errcode" extra, because a null from getStringExtra
    // cannot be stored in this non-null String; the value is later passed to changemobile.
    private var oldCode: String = ""
    private var oldPhone: String = ""
    lateinit var index: Index
    lateinit var user: User

    override fun GetLayoutResId(): Int = R.layout.aty_update_phone

    override fun Initialize() {
        index = Index()
        user = User()

        oldCode = intent.getStringExtra("errcode")
        oldPhone = application.userInfo["phone"] as String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_tv.text = "\u66f4\u6362\u624b\u673a\u53f7"

        // CodeUtils keeps the code it last drew, so the get-code check compares the input against
        // whichever image was generated most recently.
        update_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap())

        update_code_img.setOnClickListener(this)
        update_getcode_tv.setOnClickListener(this)
        update_btn.setOnClickListener(this)
    }

    override fun RequestData() {}

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.update_code_img -> update_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap())
            R.id.update_getcode_tv -> {
                // Exact, case-sensitive comparison with the singleton's current code; only the
                // image code is checked before the SMS is requested for the typed phone.
                if (getImgCode() != CodeUtils.getInstance().code) {
                    showToast("\u56fe\u7247\u9a8c\u8bc1\u7801\u9519\u8bef")
                    return
                }

                showProgressDialog()
                index.Sendsms(getPhone(), this)
            }

            R.id.update_btn -> {
                val btn: Button = findViewById(R.id.update_btn)
                hideInput(btn)

                // The phone format is checked only on submit, and the SMS code is only required to
                // be non-empty here.
                if (getPhone().isEmpty() || !PhoneUtils.isPhoneNumber(getPhone())) {
                    showToast("\u624b\u673a\u53f7\u8f93\u5165\u9519\u8bef")
                    return
                }

                if (getVerifyCode().isEmpty()) {
                    showToast("\u8bf7\u586b\u5199\u9a8c\u8bc1\u7801")
                    return
                }

                showProgressDialog()
                // Arguments go in this order: new phone, old phone, new code, then the code
                // received at launch.
                user.changemobile(getPhone(), oldPhone, getVerifyCode(), oldCode, this@UpdatePhoneAty)
            }
        }
    }

    fun getPhone(): String {
        return findViewById<EditText>(R.id.update_phone_edit).text.toString()
    }

    fun getImgCode(): String {
        return findViewById<EditText>(R.id.update_imgcode_edit).text.toString()
    }

    fun getVerifyCode(): String {
        return findViewById<EditText>(R.id.update_code_edit).text.toString()
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.Sendsms)) {

            if (!this::myCount.isInitialized) {
                // 60000 ms in total with a tick every 1000 ms, so the label counts down for about
                // sixty seconds.
                myCount = MyCount(60000, 1000)
            }
            myCount.start()

        } else if (requestUrl.contains(ProtocolConst.changemobile)) {

            showToast("\u66f4\u65b0\u6210\u529f")
            // The new number goes into the shared user info before leaving, so code that reads
            // "phone" from it afterwards gets the updated value.
            application.userInfo.put("phone", getPhone())
            application.userInfo = application.userInfo

            val intent = Intent(this@UpdatePhoneAty, MainAty::class.java)
            // Boolean extra under the key "resfrsh", spelled exactly as it stands; any reader must
            // use the same key.
            intent.putExtra("resfrsh", true)
            startActivity(intent)
            finish()

        }
    }

    // Closes the soft keyboard of the window that owns the given view, here the submit button,
    // before any validation toast shows.
    private fun hideInput(view: View) {
        val inputMethodManager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks that would otherwise keep writing to the label after the activity
        // is destroyed; the check skips a timer that was never created.
        if (this::myCount.isInitialized) myCount.cancel()
    }

    /**
     * 倒计时
     */
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            update_getcode_tv.text = "\u83b7\u53d6\u9a8c\u8bc1\u7801"
            update_getcode_tv.setTextColor(Color.BLACK)
            update_getcode_tv.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 42500 ms left shows 42.
            update_getcode_tv.text = "${millisUntilFinished / 1000}s\u540e\u91cd\u65b0\u83b7\u53d6"
            update_getcode_tv.setTextColor(Color.RED)
            // The label stays disabled for the whole countdown, so no new SMS can be requested
            // until onFinish re-enables it.
            update_getcode_tv.isEnabled = false
        }
    }

}
