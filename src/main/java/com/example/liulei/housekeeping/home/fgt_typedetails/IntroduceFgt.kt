/*
 * Shows a service item's details and sends taps to booking, recharge or customer service.
 * Initialize reads the city, details id and type from the fragment arguments, and RequestData asks
 * Index for the detail content with this fragment as callback. onComplete parses the reply into
 * goods, then fills the banner, name, price, button label and HTML content. Every tap is gated on
 * login, and the book button needs goods to be parsed first. A reply matching the kf protocol
 * appends contacts to mList and opens the shared customer-service popup.
 */
package com.example.liulei.housekeeping.home.fgt_typedetails

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.DiscoverAty
import com.example.liulei.housekeeping.Entity.ContactUs
import com.example.liulei.housekeeping.Entity.Goods
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.Config
import com.example.liulei.housekeeping.Tools.PopWindowForKefu
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.home.MakeAty
import com.example.liulei.housekeeping.http.Index
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.login.LoginAty

import kotlinx.android.synthetic.main.fgt_introduce.*

import org.json.JSONArray
import org.json.JSONObject

class IntroduceFgt : BaseFragment(), View.OnClickListener {

    private var city_id = ""
    private var details_id = ""
    private var details_type = ""
    private lateinit var index: Index
    var goods : Goods?=null
    private var pop : PopWindowForKefu? = null
    lateinit var user : User
    lateinit var mList:ArrayList<ContactUs>

    override fun Initialize() {
        mList = ArrayList()
        user = User()
        // arguments!! throws if the fragment was created without an arguments bundle, and all
        // three keys are read from it.
        city_id = arguments!!.getString("city_id")
        details_id = arguments!!.getString("details_id")
        details_type = arguments!!.getString("details_type")
        index = Index()
    }

    override fun RequestData() {
        showProgressDialog()
        index.detailsContent(details_type, details_id, city_id, this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    fun init(){
        introduce_make_btn.setOnClickListener(this)
        introduce_recharge_tv.setOnClickListener(this)
        introduce_kefu_tv.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Login is checked before the view id, so a logged-out user gets the login screen from any
        // of the three buttons.
        if (!Config.isLogin()) {
            startActivity(Intent(activity, LoginAty::class.java))
            return
        }
       when(v?.id){
           R.id.introduce_make_btn->{
               // goods stays null until the detail reply has been parsed, so a tap before that
               // only shows a toast.
               if (goods != null) {
                   val intent = Intent(activity, MakeAty::class.java)
                   intent.putExtra("goods", goods)
                   startActivity(intent)
               }else
                   showToast("data acquisition error")
           }
           R.id.introduce_recharge_tv->{
               startActivity(Intent(activity,DiscoverAty::class.java))
           }
           R.id.introduce_kefu_tv->{
               KefuDialog()
           }
       }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Replies are told apart by a substring of the request URL, and a reply matching neither
        // protocol gets only the base handling.
        if (requestUrl.contains(ProtocolConst.detailscontent)){
            goods = Goods.fromJson(JSONObject(jsonStr))
            Log.e("goods.xinghao_list","$goods----------------")
            Glide.with(this).load(goods?.banner).centerCrop().into(introduce_img_banner)
            introduce_name_tv.text = goods?.name
            // With an empty unit the price stands alone, so money 50 gives 50元. Otherwise the unit
            // follows a slash, so unit h gives 50元/h.
            if (goods?.danwei?.isEmpty() as Boolean) {
                introduce_price_tv.text = "${goods?.money}元"
            }else{
                introduce_price_tv.text = "${goods?.money}元/${goods?.danwei}"
            }
            // is_time picks the button label: "0" and "1" each have their own label, and any other
            // value, including a null goods, falls through to the third.
            if (goods?.is_time == "0"){
                introduce_make_btn.text = "立即购买"
            }else if (goods?.is_time == "1") {
                introduce_make_btn.text = "立即预约"
            }else{
                introduce_make_btn.text = "周期预约"
            }

            // Relative image paths in the HTML content are rewritten to absolute ones
            var content = goods?.content?.split("src=\"/")
            var str  = ""

            // Every piece except the last is rejoined with the absolute prefix. For content 'a
            // src="/x.png" b' the split gives two pieces, so the result is 'a src="<prefix>x.png"
            // b'. Content with no match gives a single piece, which is copied unchanged.
            for (i in 0 until (content?.size as Int)){
                if (i < content!!.size-1){
                    str += content[i]+"src=\"http://appapi.housekeeping.example/"
                }else{
                    str += content[i]
                }
            }

            // With a null base URL, only absolute src paths, such as those rebuilt above, point at
            // a full address.
            introduce_web.loadDataWithBaseURL(null,str,"text/html", "utf-8",null);

        }else if(requestUrl.contains(ProtocolConst.kf)){
            var  obj = JSONObject(jsonStr)

            // kf and phone are JSON arrays read as strings from the reply. Both are added to the
            // same mList, so each reply appends contacts rather than replacing them.
            var jsonArray = JSONArray(obj.optString("kf"))
            for (i in 0 until jsonArray.length()) {
                mList.add(ContactUs.fromJson(jsonArray.getJSONObject(i)))
            }
            jsonArray = JSONArray(obj.optString("phone"))
            for (i in 0 until jsonArray.length()) {
                mList.add(ContactUs.fromJson(jsonArray.getJSONObject(i)))
            }
            KefuDialog()
        }

    }

    /**
     * Returns an empty string while goods is not loaded or has no shareurl.
     */
    fun getShareUrl() : String{
        if (goods?.shareurl == null)
            return ""
        else
            return goods?.shareurl as String
    }

    override fun GetLayoutResId(): Int = R.layout.fgt_introduce


    /**
     * The popup is built once and reused. When the shared justDismissed flag is set, this call
     * only clears the flag and does not show the popup again.
     */
    fun KefuDialog(){

        if (pop==null){
            // activity!! throws if the fragment is detached the first time the popup is needed.
            pop = PopWindowForKefu(activity!!)
        }

        if (!PopWindowForKefu.justDismissed){
            if (pop!=null){
                pop?.showPop(introduce_kefu_tv)
            }
        }else{
            PopWindowForKefu.justDismissed = false
        }
    }


}
