/*
 * Shows a pull-to-refresh RecyclerView of WaitServed records fetched through User.orderlist with
 * the argument "4". Initialize creates user and the backing list. init, run from
 * onActivityCreated, binds an adapter to that same list and wires item clicks and the pull
 * listener. onComplete parses the JSON array reply into the list. A refresh clears the list before
 * requesting, so each reply fills it again rather than duplicating rows, and both onComplete and
 * onError stop the refresh spinner.
 */
package com.example.liulei.housekeeping.me.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.example.liulei.housekeeping.Entity.WaitServed
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.RecycleViewDivider
import com.example.liulei.housekeeping.Tools.SuperSwipeRefreshLayout
import com.example.liulei.housekeeping.adapter.BeenEvaAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.EvadetailsAty
import com.example.liulei.housekeeping.me.OrderDetailAty

import kotlinx.android.synthetic.main.fgt_pay_ment.*

import org.json.JSONArray

class BeenEvaFgt: BaseFragment(){
    private lateinit var list: ArrayList<WaitServed>
    lateinit var user:User
    lateinit var adapter:BeenEvaAdapter
    override fun Initialize() {
        user = User()
        list = arrayListOf()
    }

    override fun RequestData() {
         user.orderlist("4",this)
    }

    override fun GetLayoutResId(): Int {
        return R.layout.fgt_pay_ment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }
    fun init(){
        payment_recy.addItemDecoration(RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
               20, resources.getColor(R.color.backcolor)))

        payment_recy.itemAnimator = DefaultItemAnimator()
        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        payment_recy.layoutManager = layoutManager
        // The adapter holds this list instance, so later mapTo and clear calls show up after
        // notifyDataSetChanged without rebinding; list must already exist, so Initialize has to
        // run before init.
        adapter = BeenEvaAdapter(getActivity(),list)
        payment_recy.adapter = adapter
        adapter.setOnClickListenerss(object :BeenEvaAdapter.onClickListenerss{
            override fun onClick(posit: Int, type: String) {
                // Click type "a" opens EvadetailsAty and "b" opens OrderDetailAty, both passing
                // the clicked record's id; any other type is ignored.
                if(type=="a"){
                    val intent = Intent(getActivity(),EvadetailsAty::class.java)
                    intent.putExtra("evaid",list.get(posit).id)
                    startActivity(intent)
                }else if(type=="b"){
                    val intent = Intent(context,OrderDetailAty::class.java)
                    intent.putExtra("orderid",list.get(posit).id)
                    startActivity(intent)
                }

            }

        })
        pay_ment_refresh.setOnPullRefreshListener(object :SuperSwipeRefreshLayout.OnPullRefreshListener{
            override fun onPullDistance(distance: Int) {
            }

            override fun onPullEnable(enable: Boolean) {
            }

            override fun onRefresh() {
                // Clearing and notifying first empties the view at once, and keeps onComplete's
                // append from duplicating the previous rows.
                list.clear()
                adapter.notifyDataSetChanged()
                showProgressDialog()
                RequestData()
            }

        })
    }
    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Only replies whose URL contains the orderlist path are handled, and the body must be a
        // JSON array; for example, three objects append three WaitServed rows.
        if(requestUrl.contains(ProtocolConst.orderlist)){
            pay_ment_refresh.isRefreshing = false
            val recArray = JSONArray(jsonStr)
            (0 until recArray.length()).mapTo(list) { WaitServed.fromJson(recArray.getJSONObject(it)) }
            adapter.notifyDataSetChanged()
        }

    }
    override fun onError(requestUrl: String?, jsonStr: String?) {
        super.onError(requestUrl, jsonStr)
        // Stops the spinner so a failed request does not leave the refresh running; the list
        // itself is not changed here.
        pay_ment_refresh.isRefreshing = false
    }

}
