/*
 * Lists the user's coupons, lets the user redeem a code, and can hand a chosen coupon back to the
 * calling screen. RequestData shows a progress dialog and asks User().yhcard for the list. The
 * reply reaches onComplete, which appends the parsed Yhcard entries to mList, the same list the
 * adapter draws. A code entered in ChangeDialog is sent through changeyhcard, and its reply clears
 * mList and fetches the list again. Tapping a coupon returns it only when money is above zero and
 * covers the coupon's usemoney.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Yhcard
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.CouponAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.dialog.ChangeDialog
import com.example.liulei.housekeeping.http.User

import org.json.JSONArray

/**
 * @Packagename:com.example.liulei.housekeeping.me
 *
 */
class CouponAty:BaseAty(),View.OnClickListener{
    /**
     * This activity is passed as the callback, so replies arrive in onComplete, told apart by
     * request URL.
     */
    override fun RequestData() {
        showProgressDialog()
        User().yhcard(this)
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_coupon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_tv).text="优惠券"
        findViewById<TextView>(R.id.title_right).text="兑换"
        inits()
        findViewById<TextView>(R.id.title_right).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        if(v?.id==R.id.title_right){
            showChangeDialog()
        }
    }

    lateinit var adapter:CouponAdapter
    override fun Initialize() {
        mList = ArrayList()
        // With no "money" extra this stays 0.0, and then the click handler ignores taps, so the
        // list can only be viewed.
        money = intent.getDoubleExtra("money",0.0)
    }

    var money = 0.0

    fun inits(){

        val manager=LinearLayoutManager(this)
        manager.orientation=LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.coupon_recy).layoutManager=manager
        findViewById<RecyclerView>(R.id.coupon_recy).itemAnimator=DefaultItemAnimator()
        // The adapter holds mList itself, so appending to mList and then calling
        // notifyDataSetChanged is how new coupons appear.
        adapter = CouponAdapter(this,mList)
        findViewById<RecyclerView>(R.id.coupon_recy).adapter=adapter
        adapter.setOnClickListener(object :CouponAdapter.OnClickListener{
            override fun onClick(position: Int) {
                if(money>0){
                    // usemoney goes through toInt() before the comparison: with a threshold of
                    // 100, money 120.0 returns the coupon and money 80.0 shows the toast.
                    if(mList[position].usemoney.toInt()<=money) {
                        var intent = Intent()
                        // The caller reads this result under the "coupon" key. Yhcard must be
                        // Serializable to be put in the intent.
                        intent.putExtra("coupon", mList[position])
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    }else{
                        showToast("不符合优惠条件")
                    }
                }
            }
        })
    }

    lateinit var mList:ArrayList<Yhcard>

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // when takes the first branch whose constant occurs in the URL, so a URL containing both
        // would be parsed as a coupon list.
        when{
            requestUrl.contains(ProtocolConst.yhcard)->{
                var json = JSONArray(jsonStr)
                // For an empty array the range 0..-1 is empty and mList is left as it was; entries
                // are appended, never replaced.
                for(i in 0..json.length()-1){
                    mList.add(Yhcard.fromJson(json.getJSONObject(i)))
                }
                adapter.notifyDataSetChanged()
            }
            requestUrl.contains(ProtocolConst.changeyhcard)->{
                // The yhcard branch appends, so the list is cleared first or the old coupons would
                // appear twice after the reload.
                mList.clear()
                RequestData()
            }
        }
    }

    fun showChangeDialog(){
        ChangeDialog(this,object:ChangeDialog.LeftListener{
            override fun onClick1(view: View?) {

            }
        },object:ChangeDialog.RightListener{
            override fun onClick2(view: View?, s: String) {
                // An empty code is ignored and no request is sent; the left button does nothing.
                if(s.length!=0)
                    User().changeyhcard(s,this@CouponAty)
            }
        }).show()
    }
}
