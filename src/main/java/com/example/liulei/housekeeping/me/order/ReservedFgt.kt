/*
 * Shows the user's reservation orders in a pull-to-refresh list where each row either opens its
 * detail screen or starts a reservation. Initialize creates the User client and the backing list,
 * init binds the RecyclerView, adapter and refresh listener, and RequestData asks for the order
 * list with the argument "1". Replies arrive in onComplete, which either fills the list or, for
 * the selected-area request, opens ToMakeAty under request code 14. The index field carries the
 * clicked row through that request to onActivityResult, which removes that row on RESULT_OK.
 */
package com.example.liulei.housekeeping.me.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.Entity.Reserved
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.RecycleViewDivider
import com.example.liulei.housekeeping.Tools.SuperSwipeRefreshLayout
import com.example.liulei.housekeeping.adapter.ReservedAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.OrderDetailAty
import com.example.liulei.housekeeping.me.ToMakeAty
import org.json.JSONArray
import org.json.JSONObject

//用户的预约单
class ReservedFgt : BaseFragment() {
    /**
     * The adapter renders this same list object, so each change here needs a following
     * notifyDataSetChanged. It must be created in Initialize before init builds the adapter.
     */
    private lateinit var list: ArrayList<Reserved>

    lateinit var adapter: ReservedAdapter
     lateinit var user: User
     /**
      * Holds the row chosen for reservation. It is read when the selected-area reply arrives and
      * again when request 14 returns, so it must still point at the same row both times.
      */
     private var index=0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }
    //初始化进行的操作
    override fun Initialize() {
        user = User()
        list= ArrayList()
    }

    //请求进行的操作
    override fun RequestData() {
        user.orderlist("1", this)
    }

    //刚携带页面时候进行的操作
    fun init() {
        val mCtx=activity
        val backcolor=resources.getColor(R.color.backcolor)
        view!!.findViewById<RecyclerView>(R.id.payment_recy).addItemDecoration(RecycleViewDivider(mCtx, LinearLayoutManager.VERTICAL, 20, backcolor))
        view!!.findViewById<RecyclerView>(R.id.payment_recy).itemAnimator = DefaultItemAnimator()
        val mLayoutManager = LinearLayoutManager(mCtx)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.payment_recy).layoutManager = mLayoutManager
        adapter = ReservedAdapter(mCtx, list)
        view!!.findViewById<RecyclerView>(R.id.payment_recy).adapter = adapter
        adapter.setOnClickListener(object : ReservedAdapter.onClickListener {
            override fun onClick(i: Int, type: String) {
                if(type=="预约"){
                    // The row is stored now because the selected-area reply comes back later and
                    // does not say which row asked for it.
                    index=i
                    showProgressDialog()
                    user.getselectedarea(this@ReservedFgt)
                }else if(type=="详情"){
                    val intent=Intent(context,OrderDetailAty::class.java)
                    intent.putExtra("orderid", list[i].id)
                    startActivity(intent)
                }
            }
        })
        view!!.findViewById<SuperSwipeRefreshLayout>(R.id.pay_ment_refresh).setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener{

            override fun onRefresh() {
                // The list is emptied first because the orderlist branch of onComplete only
                // appends, so a refresh would otherwise duplicate rows.
                list.clear()
                adapter.notifyDataSetChanged()
                showProgressDialog()
                RequestData()
            }

            override fun onPullEnable(enable: Boolean) {}

            override fun onPullDistance(distance: Int) {}
        })
    }

    //数据完成后的进行的操作
    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Stops the refresh animation for every reply, whichever request it belongs to.
        view!!.findViewById<SuperSwipeRefreshLayout>(R.id.pay_ment_refresh).setRefreshing(false)
        if(requestUrl.contains(ProtocolConst.orderlist)){
            val rep= JSONArray(jsonStr)
            for(i in 0 until rep.length()){
                list.add(Reserved.fromJson(rep.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }else if(requestUrl.contains(ProtocolConst.getselectedarea) && jsonStr == "[]") {
            // "[]" means there is no default address, as MakeAty reads it.
            showToast("请选择地址")
        }else if(requestUrl.contains(ProtocolConst.getselectedarea)) {
            // Any other selected-area reply is parsed as one address object. The "[]" test has to
            // come first because "[]" is an array and JSONObject throws on it.
            val address= Address.fromJson(JSONObject(jsonStr))
            val intent=Intent(activity,ToMakeAty::class.java)
            intent.putExtra("goods",list[index].goods)
            intent.putExtra("select_address",address)
            intent.putExtra("num",list[index].servernum)
            intent.putExtra("orderid",list[index].id)
            startActivityForResult(intent,14)
        }
    }

    //数据出现错误的处理
    override fun onError(requestUrl: String?, jsonStr: String?) {
        super.onError(requestUrl, jsonStr)
        view!!.findViewById<SuperSwipeRefreshLayout>(R.id.pay_ment_refresh).setRefreshing(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed return leaves the list as it is.
        if(resultCode!=Activity.RESULT_OK){
            return
        }
        when(requestCode){
            14->{
                // With three rows and row 1 clicked, index is 1, and the list keeps the rows that
                // were at 0 and 2.
                list.removeAt(index)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun GetLayoutResId(): Int {
        return R.layout.fgt_pay_ment
    }

    fun setData() {
    }
}
