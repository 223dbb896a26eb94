/*
 * Shows an about screen with the installed version and three tappable rows: one opens ProtocolAty,
 * one opens HelloPageAty and one leads to a phone call. The call path runs through getPermission.
 * If CALL_PHONE is already granted, it shows a confirm dialog. If a rationale should be shown, it
 * opens the app's settings page. Otherwise it requests the permission with code 7.
 * onRequestPermissionsResult then shows the same dialog on a grant or a toast on a refusal. Only
 * the dialog's right button starts the call.
 */
package com.example.liulei.housekeeping.me

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Toast

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.Tools
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.dialog.ToastDialog
import com.example.liulei.housekeeping.login.ProtocolAty
import kotlinx.android.synthetic.main.aty_about.*

class AboutAty : BaseAty(),View.OnClickListener {
    override fun Initialize() {

    }

    override fun RequestData() {


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs after super.onCreate so the layout's views can be looked up.
        init()
    }

    fun init(){
        title_tv.text = "关于"
        // The label is prepended to whatever Tools.packageCode returns for this context.
        about_packagecode_tv.text = "当前版本号："+Tools.packageCode(this)


        about_contact_me_tv.setOnClickListener(this)
        about_protocol_tv.setOnClickListener(this)
        about_hello_tv.setOnClickListener(this)
    }


    override fun GetLayoutResId(): Int {
        return R.layout.aty_about
    }

    override fun onClick(v: View?) {
        // v is nullable; a null view matches no branch, so nothing happens.
        when(v?.id){
            R.id.about_contact_me_tv ->{
                getPermission()

            }
            R.id.about_protocol_tv ->{
                startActivity(Intent(this,ProtocolAty::class.java))
            }
            R.id.about_hello_tv ->{

                startActivity(Intent(this,HelloPageAty::class.java))
            }
        }
    }


    fun showDialog(){
        // The arguments are an empty title, the number shown as text and the two button labels.
        // The left listener does nothing.
        ToastDialog(this, "", "400 123 4567", "取消", "确定", object : ToastDialog.LeftListener {
            override fun onClick1(view: View?) {
            }

        }, object : ToastDialog.RightListener {
            override fun onClick2(view: View?) {
                val intent =  Intent()
                intent.setAction(Intent.ACTION_CALL)
                // 4001234567 is larger than Int's maximum, so Kotlin types the literal as Long.
                // The concatenation gives "tel:4001234567".
                intent.setData(Uri.parse("tel:" + 4001234567));
                // ACTION_CALL dials without further confirmation and needs CALL_PHONE. Both
                // callers of showDialog reach it only after that permission is granted.
                startActivity(intent)
            }

        }).show()

    }
    fun getPermission(){
        // If the permission is already granted, the else branch shows the dialog straight away.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            //没有权限,申请权限
            //是否应该弹出权限对话框
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                // The user denied the request previously, but didn't check the "Don't ask again" checkbox.
                // 打开应用详情设置页
                val intent =  Intent()
                // In the rationale case the user is sent to this app's settings screen instead of
                // being asked again. No result comes back here, so they must tap the row again
                // after granting.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",getPackageName(),null));
                startActivity(intent);

            } else {
                // Request permission. It's possible this can be auto answered if device policy
                // sets the permission in a given state or the user denied the request
                // previously and ticked the 'Don't ask again' checkbox.
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CALL_PHONE),7)
            }
        }else{
            showDialog()
        }
    }

    // Code 7 matches the request made in getPermission; any other code is ignored.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode){
            7 ->{
                // grantResults can be empty when the request is interrupted. Only CALL_PHONE was
                // requested, so index 0 is its result.
                if(grantResults.isNotEmpty() && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    showDialog()
                }else{
                    Toast.makeText(this,"授权失败！",Toast.LENGTH_LONG).show()
                }

            }
        }
    }
}
