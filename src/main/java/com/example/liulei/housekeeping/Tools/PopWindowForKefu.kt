/*
 * Shows a small popup of contact options: a phone entry that checks the call permission and asks
 * for confirmation before dialing, and a chat entry that opens the Unicorn service screen. The
 * constructors that take a context inflate the view through initPop, and showPop places the popup
 * above an anchor view. The inner adapter shows a ContactUs list and makes the same chat-or-phone
 * choice for each row. Any instance that is dismissed sets the shared companion flag
 * justDismissed.
 */
package com.example.liulei.housekeeping.Tools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.example.liulei.housekeeping.Entity.ContactUs
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.dialog.ToastDialog
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

import java.util.ArrayList

class PopWindowForKefu : PopupWindow {
    lateinit var context: Context
    /**
     * Only the two-argument constructor sets this. MyAdapter reads it, so using the adapter on an
     * instance built another way throws UninitializedPropertyAccessException.
     */
    lateinit var list:ArrayList<ContactUs>
    var kefu_recy:RecyclerView?=null
    lateinit var listener:onClickListener
    interface onClickListener{
        fun onClick(position:Int)
    }
    /**
     * Skips initPop, so the popup gets no content view and context stays uninitialized.
     */
    constructor():super(){}
    constructor(context: Context):super(){
        this.context=context
        initPop()
    }
    constructor(context: Context,  list:ArrayList<ContactUs> ): super(){
        this.context=context
        this.list= list
        initPop()
    }

    /**
     * Needs context to be set first. The size is a fixed 300 by 250 in pixels, which showPop's
     * offsets depend on.
     */
    fun initPop(){
        var view=LayoutInflater.from(context).inflate(R.layout.dialog_kefu,null)
        contentView=view
        this.isClippingEnabled=true
        this.width=300
        this.height=250
        // Sets a background drawable together with isOutsideTouchable so that a touch outside the
        // popup dismisses it.
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.isOutsideTouchable=true
       view.findViewById<TextView>(R.id.kefu_phone_tv).setOnClickListener {
           callPhone(context.getString(com.example.liulei.housekeeping.R.string.phone))
       }
        view.findViewById<TextView>(R.id.kefu_zx_tv).setOnClickListener {
            var source = ConsultSource("", "", "")
            // parseLong throws NumberFormatException if the string resource is not numeric.
            source.staffId=java.lang.Long.parseLong(context.getString(R.string.zxkf))
            Unicorn.openServiceActivity(context, "在线客服", source)
        }
        // The flag lives in the companion, so it is shared by all instances. Nothing in this class
        // sets it back to false.
        this.setOnDismissListener {
            justDismissed=true
        }
    }

    fun showPop(view: View){
        var location= intArrayOf(0,0)
        view.getLocationOnScreen(location)
        // NO_GRAVITY positions by raw screen coordinates. The offset of 250 equals the popup
        // height, so its bottom edge meets the anchor's top. Example: anchor at (400, 1000) puts
        // the popup at (250, 750).
        this.showAtLocation(view,Gravity.NO_GRAVITY,location[0]-150,location[1]-250)
    }

    fun setOnClickListener(listener:onClickListener){
        this.listener=listener
    }

    /**
     * No runtime permission request is made here. If permission is missing and a rationale should
     * be shown, the app's settings page opens; the toast is shown in every denied case. The cast
     * requires context to be an Activity.
     */
    fun callPhone(phone:String){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)!=
                PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.CALL_PHONE)){
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
            Toast.makeText(context,"您未授与拨打电话权限", Toast.LENGTH_SHORT).show()
        }else{
            showDialog(phone)
        }
    }

    /**
     * The empty title and the phone number go to ToastDialog. The left button does nothing, and
     * only the right button dials.
     */
    fun showDialog(phone:String){
        ToastDialog(context,"",phone,"取消","确定",object : ToastDialog.LeftListener {
            override fun onClick1(v: View?) {

            }

        },object : ToastDialog.RightListener {

            // ACTION_CALL dials right away with no dialer screen, which is why callPhone checks
            // CALL_PHONE before this dialog appears.
            override fun onClick2(v: View?) {
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                intent.data = Uri.parse("tel:$phone")
                context.startActivity(intent)
            }

        }
        ).show()
    }

    /**
     * An inner class, so it uses the outer context and list. A name containing "客服" picks both the
     * keyboard icon and the chat action on click.
     */
    inner class MyAdapter: RecyclerView.Adapter<MyAdapter.MyHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
            return MyHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_kefu,parent,false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: MyHolder?, position: Int) {
             var contact=list[position]
             holder?.item_kefu_zx_tv?.text=contact.name
             if(contact.name.contains("客服")){
                 holder?.item_kefu_img?.setImageResource(R.drawable.ic_keybord)
             }else{
                 holder?.item_kefu_img?.setImageResource(R.drawable.ic_phone)
             }
            // Reads list[position] when the row is clicked, using the position from binding time.
            holder?.item_pop_kefu_lay?.setOnClickListener {

                if(list[position].name.contains("客服")){
                    var source = ConsultSource("", "", "")
                    // Chat rows route by groupId parsed from zoneid, while the popup's own chat
                    // button routes by staffId. A non-numeric zoneid throws.
                    source.groupId=java.lang.Long.parseLong(list[position].zoneid)
                    Unicorn.openServiceActivity(context, list[position].name, source)
                }else{
                    callPhone(list[position].phone)
                }
            }
        }

        inner class MyHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            var item_kefu_img:ImageView=itemView.findViewById(R.id.item_kefu_img)
            var item_kefu_zx_tv:TextView=itemView.findViewById(R.id.item_kefu_zx_tv)
            var item_pop_kefu_lay :LinearLayout=itemView.findViewById(R.id.item_pop_kefu_lay)
        }
    }

    /**
     * The custom getter and setter only read and write the backing field, so the flag behaves like
     * a plain shared variable.
     */
    companion object {
        var justDismissed = false
            get() = field
            set(value) {
                field = value
            }
    }
}
