/*
 * Hosts the app's three tab fragments, asks for storage, location and phone permissions at
 * startup, and reacts to the answers. init() requests any missing permissions. Once coarse
 * location is granted, LocationUtils starts a lookup; its callback, onReceiveLocation, passes a
 * city to the home fragment and stops location. RequestData sends a token check through Index when
 * a token is stored, and onComplete or onError either stores the new token or hides the main
 * image. Back presses go through exit(), which needs two presses within two seconds, with a
 * Handler clearing the isExit flag in between.
 */
package com.example.liulei.housekeeping

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.example.liulei.housekeeping.Tools.Config
import com.example.liulei.housekeeping.Tools.LocationUtils
import com.example.liulei.housekeeping.Tools.PopWindowForKefu
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.dialog.ToastDialog
import com.example.liulei.housekeeping.dialog.ToastPermissionDialog
import com.example.liulei.housekeeping.discover.DiscoverFgt
import com.example.liulei.housekeeping.home.HomeFgt
import com.example.liulei.housekeeping.http.Index
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.MeFragment
import org.json.JSONObject

class MainAty : BaseAty(), BDLocationListener {
    override fun GetFrameLayoutResId(): Int = R.id.main_frame

    override fun GetLayoutResId(): Int = R.layout.aty_main
    /**
     * Set by the first back press and cleared by mHandler two seconds later; while it is true, the
     * next back press finishes the activity.
     */
    var isExit: Boolean = false
    private lateinit var mefgt: MeFragment
    private lateinit var homefgt: HomeFgt
    private lateinit var discoverfgt: DiscoverFgt
    private lateinit var index: Index
    lateinit var user: User
    override fun Initialize() {
        // index is the helper RequestData uses for the token check.
        index = Index()
        user = User()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var userinfo = application.userInfo
        // Clears the stored city id on every creation, then writes the map back through the
        // application setter.
        userinfo["city_id"] = ""
        this.application.userInfo = userinfo
        Config.setfirst(true)
        init()
    }

    override fun RequestData() {
        // The token check runs only when a token is stored; its reply arrives in onComplete or
        // onError below.
        if (application.userInfo["token"] != null)
            index.tokencheck(this)
    }

    fun init() {
        findViewById<ImageView>(R.id.main_img).setOnClickListener {
        }
        // When every permission is already granted, getLocation starts here; its callback later
        // reads homefgt, which the next lines assign.
        getPermission()
        mefgt = MeFragment()
        homefgt = HomeFgt()
        discoverfgt = DiscoverFgt()


        // Each tab sets the status bar color, only on API 21 and up since statusBarColor needs
        // Lollipop, and shows its fragment through addFragment. The three instances are created
        // once in init and reused.
        findViewById<RadioGroup>(R.id.main_rg).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.main_discover_rb -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            window.statusBarColor = resources.getColor(R.color.yellow_title_bg)
                        }
                        addFragment(discoverfgt)
                    }
                    R.id.main_home_rb -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            window.statusBarColor = resources.getColor(R.color.yellow_title_bg)
                        }
                        addFragment(homefgt)
                    }
                    R.id.main_me_rb -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            window.statusBarColor = resources.getColor(R.color.red_theme)
                        }
                        addFragment(mefgt)
                    }
                }
            }

        })
        // Checking the home button fires the listener above, so the home fragment appears at
        // start; the listener must be set before this call.
        findViewById<RadioGroup>(R.id.main_rg).check(R.id.main_home_rb)
        // Tapping the service tab starts the call flow with the phone number from string
        // resources.
        findViewById<android.widget.TextView>(R.id.main_kefu_rb).setOnClickListener {
            callPhone(getString(R.string.phone))

        }


    }

    /**
     * The call dialog is shown only when CALL_PHONE is granted. Otherwise the toast always
     * appears; app settings open if a rationale can still be shown, else the permission is
     * requested.
     */
    fun callPhone(phone: String) {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // This is true after an earlier plain denial, so that case opens this app's details
            // page in system settings. On a first request or after "don't ask again" it is false,
            // and a normal request is made with code 2, which is separate from
            // PERMISSIONS_REQUEST_CODE.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 2)
            }
            Toast.makeText(this, "您未授与拨打电话权限", Toast.LENGTH_SHORT).show()
        } else {
            showDialog(phone)

        }
    }

    fun showDialog(phone: String) {

        // The dialog has an empty title and the number as its message; only the right button
        // places the call.
        ToastDialog(this, "", phone, "取消", "确定", object : ToastDialog.LeftListener {
            override fun onClick1(v: View?) {

            }

        }, object : ToastDialog.RightListener {
            override fun onClick2(v: View?) {
                val intent = Intent()
                // ACTION_CALL dials at once and needs CALL_PHONE; callPhone reaches this dialog
                // only when that permission is granted.
                intent.action = "android.intent.action.CALL"
                intent.data = Uri.parse("tel:" + phone)
                startActivity(intent)
            }
        }).show()

    }

    private var pop: PopWindowForKefu? = null
    /**
     * Toggles the popup. The instance is created once and reused. If the popup was just dismissed,
     * only that flag is cleared here.
     */
    fun KefuDialog() {
        if (pop == null) {
            pop = PopWindowForKefu(this)
        }
        // A tap while the flag is set shows nothing and clears the flag, so the following tap
        // shows the popup again.
        if (!PopWindowForKefu.justDismissed) {
            pop?.let {
                it.showPop(findViewById<TextView>(R.id.main_kefu_rb))
            }
        } else {
            PopWindowForKefu.justDismissed = false
        }
    }

    /**
     * getPermission checks these in this order and requests all the missing ones in one batch.
     */
    var permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE")

    var mPermissionsList: ArrayList<String> = ArrayList()
    fun getPermission() {
        // Rebuilt on each call, so a repeat call never carries entries left over from an earlier
        // batch.
        mPermissionsList.clear()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionsList.add(permission)

            }

        }
        // Example: if only CALL_PHONE is missing, one request with that single entry is made, and
        // location waits for the result callback. If nothing is missing, location starts right
        // away.
        if (mPermissionsList.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, mPermissionsList.toTypedArray(), PERMISSIONS_REQUEST_CODE)
        } else {
            getLocation()
        }

    }

    /**
     * Request code for the startup batch; onRequestPermissionsResult handles only this code
     * itself.
     */
    val PERMISSIONS_REQUEST_CODE = 1
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // The first denial that may still be asked again shows the dialog; the other results,
            // including a location grant, are still handled. Denials marked "don't ask again" are
            // passed over silently.
            var asked = false
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //判断是否勾选禁止后不再询问 true 可以再次询问，false  不能再次询问
                    val showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                    if (showRequestPermission && !asked) {
                        asked = true


                        // Confirming calls getPermission again, which asks once more for every
                        // permission still missing, not just this one.
                        ToastPermissionDialog(this, "我们需要获取应用的读取权限", object : ToastPermissionDialog.OnClickListener {
                            override fun OnClick() {
                                getPermission()
                            }

                        }).show()
                    }
                } else {
                    // A location grant starts the lookup at once, even if other permissions in the
                    // same batch were denied.
                    if (permissions[i] == "android.permission.ACCESS_COARSE_LOCATION") {
                        getLocation()
                    }
                }

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun getLocation() {
        LocationUtils.getLocation(this)
    }

    override fun onReceiveLocation(location: BDLocation?) {
        // A null location returns before stopLocation, so location keeps running until a non-null
        // result arrives.
        location ?: return
        Log.e("百度回调", location.getCoorType())
        // These three failure types show a toast and fall back to a fixed default city; any other
        // type passes location.city to the home fragment.
        if (location.locType == BDLocation.TypeServerError || location.locType == BDLocation.TypeNetWorkException || location.locType == BDLocation.TypeCriteriaException) {
            showToast("定位失败，已开启默认地址，请检查网络是否异常")
            homefgt.setCity("南京")

        } else {

            homefgt.setCity(location.city)
        }
        // Stops after the first non-null callback, so one lookup is made per start.
        LocationUtils.stopLocation()

    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)

        // Matching is by substring, so any request URL containing the tokencheck path is treated
        // as the token check.
        if (requestUrl.contains(ProtocolConst.tokencheck)) {

            Log.e("更新token", "-----")

            var userinfo = application.userInfo
            // The whole response body is stored as the token, without parsing.
            userinfo["token"] = jsonStr
            application.userInfo = userinfo
        }

    }

    override fun onError(requestUrl: String, jsonStr: String) {
        super.onError(requestUrl, jsonStr)

        if (requestUrl.contains(ProtocolConst.tokencheck)) {

            Log.e("更新token error", "-----" + jsonStr)
            // optString gives an empty string when "code" is absent, so only an explicit "-8"
            // hides the image.
            if (JSONObject(jsonStr).optString("code") == "-8") {
               goneImg()
            }
        }

    }


    override fun onPause() {
        super.onPause()

    }



    override fun onDestroy() {
        super.onDestroy()
        Log.e("onPause", "onDestroy")
        // Stops location in case the activity goes away before a callback arrives.
        LocationUtils.stopLocation()
    }

    /**
     * The me and recharge tabs reload only when the user is logged in and that tab is currently selected.
     */
    override fun onResume() {
        super.onResume()
        if (Config.isLogin()) {
            if (findViewById<RadioButton>(R.id.main_me_rb).isChecked)
                mefgt.RequestData()
            if (findViewById<RadioButton>(R.id.main_discover_rb).isChecked)
                discoverfgt.RequestData()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only a caller that sets this boolean extra to true, under this exact key, triggers the
        // reload, and only the me tab reloads.
        if (intent!!.getBooleanExtra("resfrsh", false)) {
            if (findViewById<RadioButton>(R.id.main_me_rb).isChecked)
                mefgt.RequestData()
        }
    }

    fun goneImg() {
        if (findViewById<ImageView>(R.id.main_img).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.main_img).visibility = View.GONE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Returning false skips the default back handling, so the activity closes only
                // through finish() on a second press.
                exit();
                return false
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Bound to the main looper so isExit changes on the UI thread; message 0 is the reset that
     * exit() posts.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                isExit = false;
            }
        }
    }

    /**
     * 退出程序
     */
    fun exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Example: a press at t=0 sets isExit and posts the reset for t=2000 ms. A second
            // press at t=1500 finishes the activity; one at t=2500 shows the toast again.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else
            finish();
    }

}
