/*
 * Lets the user edit profile details. Tapping the nickname or sex row opens an editor activity for
 * a result, and tapping the head image runs a camera permission check before opening CameraAty.
 * Results come back through onActivityResult under request codes 3 (nickname), 4 (sex) and 5
 * (photo), and each updates its matching view. Code 1 is used only for the runtime permission
 * request, whose answer arrives in onRequestPermissionsResult and, if granted, starts the same
 * camera flow. Initialize and RequestData are empty, so all view setup happens in init.
 */
package com.example.liulei.housekeeping.me

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.GlideCircleTransform
import com.example.liulei.housekeeping.base.BaseAty

import java.io.File

class ChangeDataAty : BaseAty(), View.OnClickListener {

    /**
     * onRequestPermissionsResult checks for this code to recognise the answer to this screen's
     * camera permission request.
     */
    val CAMERA_REQUEST_CODE = 1

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.change_nickname_re -> {
                startActivityForResult(Intent(this, SetNicknameAty::class.java), 3)
            }
            R.id.change_sex_re -> {
                startActivityForResult(Intent(this, SetSexAty::class.java), 4)
            }
            R.id.change_head_img -> {
                getPermission()
            }
        }
    }

    //申请权限回调,其中grantResults参数代表申请结果，大小和申请时传入的permissions长度一致
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only CAMERA is requested, so index 0 is its result; an interrupted request has none.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.isNotEmpty()) {
            //如果用户同意了权限申请
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Uses the same result code 5 as the other two camera launches, so
                // onActivityResult handles the photo in one place.
                startActivityForResult(Intent(this, CameraAty::class.java), 5)
                Log.d("requestPermission",
                        "onRequestPermissionsResult" + ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            } else {
                /*
                 * 当用户点击了拒绝并且勾选了不再询问的时候，
	                 * shouldShowRequestPermissionRationale返回false，
	 		     * 所以当shouldShowRequestPermissionRationale返回false的时候弹出去设置页面的对话框
	 		     */
                Log.d("requestPermission", "没有权限，下面在判断下就弹吐司了" +
                        ActivityCompat.shouldShowRequestPermissionRationale(this@ChangeDataAty, Manifest.permission.CAMERA))
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(this@ChangeDataAty, Manifest.permission.CAMERA))) {
                    Toast.makeText(this@ChangeDataAty, "相机权限已被禁止,请在设置中打开", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The base handling still runs for every request code, including codes this screen does
        // not act on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun Initialize() {
    }

    override fun RequestData() {
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_change_data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    fun init() {
        findViewById<TextView>(R.id.title_tv).text = "个人资料"

        findViewById<RelativeLayout>(R.id.change_nickname_re).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.change_sex_re).setOnClickListener(this)
        findViewById<ImageView>(R.id.change_head_img).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child activity leaves the shown nickname, sex and head image
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Code 3 is the SetNicknameAty result, and its "nickname" extra replaces the displayed
            // name.
            3 -> {
//                修改昵称
                findViewById<TextView>(R.id.change_nickname_tv).text = data?.getStringExtra("nickname")
            }
            4 -> {
//                修改性別
                findViewById<TextView>(R.id.change_sex_tv).text = data?.getStringExtra("sex")
            }
            5 -> {
                // The photo comes back as a File under the "file" extra. Glide loads it from its
                // absolute path and crops it to a circle for the head image.
                val file = data?.getSerializableExtra("file") as File
                Glide.with(this)
                        .load(file.absolutePath)
                        .transform(GlideCircleTransform(this))
                        .into(findViewById<ImageView>(R.id.change_head_img))
            }
        }

    }

    fun getPermission() {
        // Runtime permission requests exist only from Android 6.0 (API 23, M). On older versions
        // the camera permission is granted at install, so CameraAty opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission()
        } else {
            startActivityForResult(Intent(this, CameraAty::class.java), 5)
        }
    }

    //    申请相机权限
    fun requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // This is true when the user has denied before without choosing not to be asked again.
            // The dialog then explains the request and asks again only when 确定 is pressed, so
            // dismissing it sends no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //提示用户
                AlertDialog.Builder(this)
                        .setMessage("申请相机权限")
                        .setPositiveButton("确定", { dialog, which ->
                            //申请相机权限
                            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
                        }).show()
            } else
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        } else {
            // The permission is already held, so the camera opens without any prompt.
            startActivityForResult(Intent(this, CameraAty::class.java), 5)
        }
    }

}
