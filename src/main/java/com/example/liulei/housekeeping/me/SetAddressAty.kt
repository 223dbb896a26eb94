/*
 * Shows an Address received through the intent in editable fields and saves the edits through
 * User().areaedit, with this activity as the request callback. The submit click checks the four
 * text fields, shows a progress dialog and sends the request. When onComplete runs, the screen
 * shows a toast, returns RESULT_OK and closes. The checkbox maps is_select to checked for "0", and
 * select maps it back the same way.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.view.View

import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import kotlinx.android.synthetic.main.aty_edit_address.*

class SetAddressAty : BaseAty() {
    private lateinit var address: Address
    override fun Initialize() {
        // init() reads address, so this must run before init(). The cast throws if the
        // "setaddress" extra is missing or is not an Address.
        address = intent.getSerializableExtra("setaddress") as Address
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
    fun init(){
        title_tv.text="地址详细信息"
        edit_address_location_tv.text=address.city
        ed_address_areasize_edit.setText(address.areasize)
        ed_address_phone_edit.setText(address.phone)
        ed_address_name_edit.setText(address.receiver)
        ed_address_realarea_edit.setText(address.realarea)
        // The box is checked only when is_select equals "0"; any other value leaves it unchecked.
        ed_address_cb.isChecked=address.is_select.equals("0")
        edit_address_submit_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                when{
                    // Checks run in this order, so only the first empty field is reported. Text
                    // made only of spaces counts as filled.
                    realarea.length==0->{showToast("请输入详细地址")}
                    name.length==0->{showToast("请输入姓名")}
                    phone.length==0->{showToast("请输入联系电话")}
                    houseSize.length==0->{showToast("请输入平方数")}
                    else->{
                        showProgressDialog()
                        // Province, city and area are resent unchanged from the passed Address.
                        // address.id picks which address is edited.
                        User().areaedit(address.province,address.city,address.area,realarea,name,phone,houseSize,select,address.id,this@SetAddressAty)
                    }
                }
            }

        })

    }
    // These getters read the fields on each access, so the submit click sends whatever is typed at
    // that moment.
    val realarea:String get() = ed_address_realarea_edit.text.toString()
    val name: String get() = ed_address_name_edit.text.toString()
    val phone: String get() = ed_address_phone_edit.text.toString()
    val houseSize: String get() = ed_address_areasize_edit.text.toString()
    // Reverses the mapping in init(): checked sends "0", unchecked sends "1", so an unchanged box
    // sends back the value it was loaded from.
    val select:String get(){
        return if(ed_address_cb.isChecked) "0" else "1"
    }
    override fun GetLayoutResId(): Int {
        return R.layout.aty_edit_address
    }

    override fun RequestData() {

    }
    // Neither requestUrl nor jsonStr is looked at here, so any completion closes the screen with
    // RESULT_OK.
    override fun onComplete(requestUrl: String?, jsonStr: String?) {
        super.onComplete(requestUrl, jsonStr)
        showToast("设置成功")
        setResult(RESULT_OK)
        finish()
    }

}
