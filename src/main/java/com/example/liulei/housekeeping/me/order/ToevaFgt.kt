/*
 * Shows an order list fetched with the argument "3" and follows the same pattern as the
 * reservation list: Initialize makes the User client and list, init binds the RecyclerView,
 * adapter and refresh listener, and RequestData fetches the rows. A row tagged "a" opens ToEvaAty
 * with the whole row under request code 10, and "b" opens OrderDetailAty with only the order id.
 * When request 10 returns RESULT_OK, the row recorded in index is removed.
 */
package com.example.liulei.housekeeping.me.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.example.liulei.housekeeping.Entity.WaitServed
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.RecycleViewDivider
import com.example.liulei.housekeeping.Tools.SuperSwipeRefreshLayout
import com.example.liulei.housekeeping.adapter.ToevaAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.OrderDetailAty
import com.example.liulei.housekeeping.me.ToEvaAty
import org.json.JSONArray

class ToevaFgt : BaseFragment() {
    /**
     * The adapter renders this same list object. onComplete only appends to it, so a refresh
     * empties it first.
     */
    private lateinit var list: ArrayList<WaitServed>
     lateinit var adapter: ToevaAdapter
     lateinit var user: User
    /**
     * Holds the row sent to ToEvaAty until request 10 returns. A second "a" click before then
     * overwrites it.
     */
    var index=0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }
    override fun Initialize() {
        user = User()
        list= ArrayList()
    }
    override fun RequestData() {
        user.orderlist("3", this)
    }
    fun init() {
        val mCtx=activity
        val backcolor=resources.getColor(R.color.backcolor)
        view!!.findViewById<RecyclerView>(R.id.payment_recy).addItemDecoration(RecycleViewDivider(mCtx, LinearLayoutManager.VERTICAL, 20, backcolor))
        view!!.findViewById<RecyclerView>(R.id.payment_recy).itemAnimator = DefaultItemAnimator()
        val mLayoutManager = LinearLayoutManager(mCtx)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.payment_recy).layoutManager = mLayoutManager
        adapter = ToevaAdapter(mCtx, list)
        view!!.findViewById<RecyclerView>(R.id.payment_recy).adapter = adapter
        adapter.setOnClickListenerss(object : ToevaAdapter.onClickListenerss{
            override fun onClick(i: Int, type: String) {
                // Only the tags "a" and "b" are handled, and any other type string is ignored.
                if(type=="a"){
                    index=i
                    val intent=Intent(activity,ToEvaAty::class.java)
                    // The whole row is passed as a Serializable extra.
                    intent.putExtra("wait", list[i])
                    startActivityForResult(intent,10)
                }else if(type=="b"){
                    val intent=Intent(context,OrderDetailAty::class.java)
                    intent.putExtra("orderid",list[i].id)
                    startActivity(intent)
                }
            }
        })
        view!!.findViewById<SuperSwipeRefreshLayout>(R.id.pay_ment_refresh).setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener{

            override fun onRefresh() {
                // Emptying first keeps the appended reply from duplicating rows already on screen.
                list.clear()
                adapter.notifyDataSetChanged()
                showProgressDialog()
                RequestData()
            }

            override fun onPullEnable(enable: Boolean) {}

            override fun onPullDistance(distance: Int) {}
        })
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Ends the refresh animation for any reply, including replies that match no branch below.
        view!!.findViewById<SuperSwipeRefreshLayout>(R.id.pay_ment_refresh).setRefreshing(false)
        // Replies are told apart by a substring of the URL, and only the order list is handled
        // here.
        if(requestUrl.contains(ProtocolConst.orderlist)){
            val rep= JSONArray(jsonStr)
            // Each array element becomes one WaitServed row, appended in server order. An empty
            // array leaves the list empty.
            for(i in 0 until rep.length()){
                list.add(WaitServed.fromJson(rep.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onError(requestUrl: String?, jsonStr: String?) {
        super.onError(requestUrl, jsonStr)
        // An error only stops the spinner, and the list keeps whatever it held.
        view!!.findViewById<SuperSwipeRefreshLayout>(R.id.pay_ment_refresh).setRefreshing(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode!=Activity.RESULT_OK){
            return
        }
        when(requestCode){
            10->{
                // With rows [A, B, C] and B evaluated, index is 1 and the list becomes [A, C].
                list.removeAt(index)
                adapter.notifyDataSetChanged()
            }
        }
    }
    override fun GetLayoutResId(): Int {
        return R.layout.fgt_pay_ment
    }
}
