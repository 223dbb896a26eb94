/*
 * First step of changing the phone number. It shows the current number from application.userInfo
 * and an image code drawn by CodeUtils. Requesting an SMS code needs the typed image code to match
 * CodeUtils.getInstance().code, and then it calls Index.Sendsms for the current number. When that
 * request completes, onComplete starts a countdown that disables the request button. The next
 * button checks the image code again and that an SMS code was typed, then opens UpdatePhoneAty
 * with that code.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.CodeUtils
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.Index
import kotlinx.android.synthetic.main.aty_set_phone.*

class SetPhoneAty : BaseAty(),View.OnClickListener {
    lateinit var index:Index
    lateinit var phone:String
    lateinit var  myCount:MyCount
    override fun Initialize() {
        index=Index()
        // The cast fails if the stored "phone" value is null or not a String.
        phone=application.userInfo.get("phone") as String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_tv.text="更换手机号"
        set_phone_tv.text="更换手机号后，下次登录可使用新手机号登录\n当前登录手机号："+phone
        // Tapping this image calls createBitmap again. The typed code is always compared with
        // CodeUtils.getInstance().code.
        setphone_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap())
        setphone_next_btn.setOnClickListener(this)
        setphone_code_img.setOnClickListener(this)
        setphone_getcode_tv.setOnClickListener(this)

    }
    override fun GetLayoutResId(): Int {
        return R.layout.aty_set_phone
    }

    override fun RequestData() {
    }

    val imgCode:String get() = setphone_imgcode_edit.text.toString()
    val verifyCode:String get() = setphone_code_edit.text.toString()
    override fun onClick(v: View?) {
            when(v?.id){
                R.id.setphone_code_img->{
                    setphone_code_img.setImageBitmap(CodeUtils.getInstance().createBitmap())
                }
                R.id.setphone_getcode_tv->{
                    // Plain String equals, so the match is exact and case-sensitive.
                    if(imgCode.equals(CodeUtils.getInstance().code)){
                            showProgressDialog()
                        // The SMS goes to the current number, not a new one; the reply arrives in
                        // onComplete.
                        index.Sendsms(phone,this)
                    }else{
                        showToast("图片验证码错误")
                    }
                }
                R.id.setphone_next_btn->{
                        if(imgCode.equals(CodeUtils.getInstance().code)){
                            // The SMS code is only checked for being non-empty here and is passed
                            // on under the key "errcode".
                            if(verifyCode.length==0){
                                showToast("请填写验证码")
                            }else{
                                val intent=Intent(this,UpdatePhoneAty::class.java)
                                intent.putExtra("errcode",verifyCode)
                                // This activity is not finished, so it stays under UpdatePhoneAty
                                // on the back stack.
                                this.startActivity(intent)
                            }
                        }else{
                            showToast("图片验证码错误")
                        }
                }
            }
    }
    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        when{
            // Matched by substring of the URL; other completed requests do nothing beyond super.
            requestUrl.contains(ProtocolConst.Sendsms)->{
                // 60 second countdown before the code can be requested again
                if(!::myCount.isInitialized){
                    myCount=MyCount(60000,1000)
                }
                myCount.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from changing views after the activity is destroyed.
        if (::myCount.isInitialized) myCount.cancel()
    }

    inner class MyCount(millisInFuture:Long, countDownInterval:Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            setphone_getcode_tv.text="获取验证码"
            setphone_getcode_tv.setTextColor(Color.BLACK)
            setphone_getcode_tv.isEnabled=true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, e.g. 45500 ms left gives 45 and shows
            // "45s后重新获取". Disabling the view blocks a second request until onFinish.
            setphone_getcode_tv.text=(millisUntilFinished / 1000).toString() +"s后重新获取"
            setphone_getcode_tv.setTextColor(Color.RED)
            setphone_getcode_tv.isEnabled=false
        }
    }
}
