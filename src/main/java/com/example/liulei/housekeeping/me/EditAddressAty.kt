/*
 * Collects a detailed address, name, phone, house size and a checkbox flag for a Community passed
 * in the "map" extra, and submits them with User().addarea. The province, city and area come from
 * the passed Community, and only the remaining values come from the form. When the request
 * completes, the screen returns RESULT_OK to its caller and closes.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.example.liulei.housekeeping.Entity.Community
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User

import kotlinx.android.synthetic.main.aty_edit_address.*

// 编辑地址
class EditAddressAty : BaseAty() {
    private lateinit var community: Community

    override fun Initialize() {
        // init reads community, so this must run first; the cast throws if the extra is absent or
        // is not a Community.
        community = intent.getSerializableExtra("map") as Community
    }

    override fun RequestData() {}

    override fun GetLayoutResId(): Int {
        return R.layout.aty_edit_address
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    fun init() {
        title_tv.text = "地址详细信息"

        edit_address_location_tv.text = community.address

        // 提交
        edit_address_submit_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Fields are checked in form order, and only the first empty one is reported.
                if (getRealarea().isEmpty()) {
                    showToast("请输入详细地址");return
                }
                if (getName().isEmpty()) {
                    showToast("请输入姓名");return
                }
                if (getPhone().isEmpty()) {
                    showToast("请输入联系电话");return
                }
                if (getHouseSize().isEmpty()) {
                    showToast("请输入平方数");return
                }
                showProgressDialog()
                // The getters read the views again at call time, so the values sent match what was
                // just validated.
                User().addarea(community.province,community.city,community.area,getRealarea(),getName(),getPhone(),getHouseSize(),getSelect(),this@EditAddressAty)
            }

        })
    }

    fun getRealarea(): String {
        return ed_address_realarea_edit.text.toString()
    }
    fun getName(): String {
        return ed_address_name_edit.text.toString()
    }
    fun getPhone(): String {
        return ed_address_phone_edit.text.toString()
    }
    fun getHouseSize(): String {
        return ed_address_areasize_edit.text.toString()
    }

    fun getSelect(): String {
        // The checkbox is sent as the string flag "0" or "1".
        return if (ed_address_cb.isChecked) "0"
        else "1"
    }

    override fun onComplete(requestUrl: String?, jsonStr: String?) {
        super.onComplete(requestUrl, jsonStr)

        // jsonStr is not inspected; reaching this callback counts as success.
        showToast("设置成功")
        setResult(Activity.RESULT_OK)
        finish()
    }


}
