/*
 * Shows a list of contacts loaded from the server, in which tapping an item either opens an online
 * customer-service session or places a phone call. The response whose URL contains
 * ProtocolConst.kf is parsed in onComplete into mList, and the adapter shares that same list. The
 * click listener uses the tapped position to index mList. Calling goes through callPhone, which
 * checks the CALL_PHONE permission, and then through showDialog, where the user confirms before
 * the call starts.
 */
package com.example.liulei.housekeeping

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.example.liulei.housekeeping.Entity.ContactUs
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.ContactAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.dialog.ToastDialog
import com.example.liulei.housekeeping.http.User
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

import kotlinx.android.synthetic.main.aty_contact_us.*

import org.json.JSONArray
import org.json.JSONObject

class ContactUsAty : BaseAty(){
    /**
     * Backs the adapter directly, so entries added in onComplete appear after
     * notifyDataSetChanged. Entries from "kf" come first and those from "phone" after them.
     */
    lateinit var mList :ArrayList<ContactUs>
    lateinit var adapter :ContactAdapter
    lateinit var user :User
    override fun GetLayoutResId(): Int {
        return R.layout.aty_contact_us
    }

    override fun Initialize() {
        user = User()
    }


    override fun RequestData() {
        user.kf(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_tv).text = "联系我们"
        mList = ArrayList()
        contact_us_recy.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        contact_us_recy.itemAnimator = DefaultItemAnimator()
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        contact_us_recy.layoutManager = manager
        adapter = ContactAdapter(this,mList)
        contact_us_recy.adapter = adapter
        // 名称含“客服”的打开在线客服，其余拨打电话
        adapter.setOnClickListener(object :ContactAdapter.onClickListener{
            override fun onClick(position: Int) {
                if (mList[position].name.contains("客服")){
                    val consultSource = ConsultSource("","","")
                    // The entry's zoneid, converted to Long, selects the Unicorn consult group
                    // that the session is routed to.
                    consultSource.groupId = mList[position].zoneid.toLong()
                    Unicorn.openServiceActivity(this@ContactUsAty, mList[position].name, consultSource)
                }else{
                    callPhone(mList[position].phone)
                }
            }
        })

    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // The check is a substring match on the URL, so any request URL containing the kf path is
        // handled here.
        if(requestUrl.contains(ProtocolConst.kf)){
            val jsonObject = JSONObject(jsonStr)
            // If the key is absent, optString returns an empty string and the JSONArray
            // constructor throws JSONException. In that case nothing from this response is added.
            val js = JSONArray(jsonObject.optString("kf"))//在线客服
            for (i in 0 until js.length()) {
                // The list is only appended to and never cleared, so a second kf response would
                // duplicate every entry.
                mList.add(ContactUs.fromJson(js.getJSONObject(i)))
            }
            val phone = JSONArray(jsonObject.optString("phone"))//电话
            for (i in 0 until phone.length()) {
                mList.add(ContactUs.fromJson(phone.getJSONObject(i)))
            }
            // Called once, after both arrays are appended, so the list refreshes in a single pass.
            adapter.notifyDataSetChanged()
            Log.e("客服组","-----$jsonStr")
        }
    }

    /**
     * 拨打电话
     */
    fun callPhone(phone :String){
        // The call is placed only when the permission is already granted. On every denied path the
        // user has to tap the item again after granting it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//用户未授权
            // When a rationale should be shown, the user is sent to this app's settings page to
            // grant the permission; otherwise the permission is requested. The toast appears in
            // both denied cases.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CALL_PHONE)) {//是否需要弹窗提示
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            } else {
                // Request code 2 identifies this permission request in the result callback.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 2)
            }
            Toast.makeText(this, "您未授与拨打电话权限", Toast.LENGTH_SHORT).show()
        } else {
            //已授权，确认后拨打电话
            showDialog(phone)
        }
    }

    /**
     * Builds a confirmation dialog whose message is the phone number. The left "取消" button does
     * nothing beyond its default handling, and the right "确定" button starts the call.
     */
    fun  showDialog(phone : String){
        ToastDialog(this,"",phone,"取消","确定",
                object :ToastDialog.LeftListener{
                    override fun onClick1(view: View) {

                    }
                },object :ToastDialog.RightListener{
            override fun onClick2(view: View) {
                val intent =  Intent()
                // ACTION_CALL dials immediately without opening the dialer, which is why callPhone
                // verifies CALL_PHONE before this dialog can appear.
                intent.action = Intent.ACTION_CALL
                intent.data =  Uri.parse("tel:"+phone)
                startActivity(intent)
            }

        }).show()
    }




}
