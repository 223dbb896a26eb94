/*
 * Shows the server's order list, requested with the value "2", in a vertical RecyclerView and
 * opens the order detail screen when a row is tapped. Initialize creates the User client and the
 * backing list. init wires the RecyclerView, the adapter and pull-to-refresh. RequestData asks
 * User.orderlist to call back into this fragment. onComplete parses each JSON object into a
 * WaitServed, appends it to the list the adapter shares and notifies the adapter, while onError
 * only stops the refresh spinner.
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
import com.example.liulei.housekeeping.adapter.WaitservedAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.OrderDetailAty

import kotlinx.android.synthetic.main.fgt_pay_ment.*

import org.json.JSONArray

class WaitservedFgt : BaseFragment() {

    private var index: Int = 0
    lateinit var user: User
    /**
     * The adapter gets this same instance in init, so it must be changed in place and never
     * reassigned after that.
     */
    private lateinit var list: ArrayList<WaitServed>//订单列表
    lateinit var adapter: WaitservedAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun Initialize() {
        user = User()

        list = ArrayList()
    }

    override fun RequestData() {
        user.orderlist("2", this)
    }

    /**
     * Initialize must have run first, because the adapter is built on the lateinit list.
     */
    fun init() {
        //加载recyclerview
        payment_recy.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 20, resources.getColor(R.color.backcolor)))
        payment_recy.itemAnimator = (DefaultItemAnimator())
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        payment_recy.layoutManager = (manager)
        adapter = WaitservedAdapter(activity, list)
        payment_recy.adapter = adapter
        adapter.setOnClickListenerss(object : WaitservedAdapter.onClickListenerss {
            override fun onClick(position: Int, isClik: Int) {
                val intent = Intent(context,OrderDetailAty::class.java)
                // The position comes from the adapter over this same list, so it picks out the
                // tapped order directly.
                intent.putExtra("orderid",list[position].id)
                startActivity(intent)
            }
        })
        pay_ment_refresh.setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener {
            override fun onRefresh() {
                // Clearing before the request stops onComplete's append from stacking new rows
                // after the old ones. Notifying at once keeps the adapter from pointing at
                // positions that no longer exist.
                list.clear()
                adapter.notifyDataSetChanged()
                showProgressDialog()
                RequestData()
            }

            override fun onPullDistance(distance: Int) {
            }

            override fun onPullEnable(enable: Boolean) {
            }

        })

    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // This runs for every completed request, matched or not, so the spinner is always turned
        // off.
        pay_ment_refresh.isRefreshing = false
        if (requestUrl.contains(ProtocolConst.orderlist)) {
            val jsonArray = JSONArray(jsonStr)
            for (i in 0 until jsonArray.length()) {
                list.add(WaitServed.fromJson(jsonArray.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onError(requestUrl: String?, jsonStr: String?) {
        super.onError(requestUrl, jsonStr)
        pay_ment_refresh.isRefreshing = false
    }

    override fun GetLayoutResId(): Int {
        return R.layout.fgt_pay_ment

    }

}
