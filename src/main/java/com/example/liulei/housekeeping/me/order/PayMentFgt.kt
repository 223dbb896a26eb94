/*
 * Shows a pull-to-refresh RecyclerView of PayMent orders loaded with User.orderlist("0"), and lets
 * each row be paid, cancelled or opened in detail. Initialize creates user and the list, and init
 * binds the adapter to that list and wires clicks and refresh. onComplete tells the list reply
 * from the delete reply by URL. The clicked position is kept in index so that the cancel reply
 * knows which row to remove. A RESULT_OK return from the payment screen, with request code 13,
 * reloads the list.
 */
package com.example.liulei.housekeeping.me.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.example.liulei.housekeeping.Entity.PayMent
import com.example.liulei.housekeeping.PayTypeAty
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.RecycleViewDivider
import com.example.liulei.housekeeping.Tools.SuperSwipeRefreshLayout
import com.example.liulei.housekeeping.adapter.PayMentAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.OrderDetailAty

import kotlinx.android.synthetic.main.fgt_pay_ment.*

import org.json.JSONArray

class PayMentFgt: BaseFragment(){
    private lateinit var list: ArrayList<PayMent>
    lateinit var user:User
    lateinit var adapter: PayMentAdapter
    /**
     * Position of the last clicked row; the delete reply removes this row, so it must still point
     * at the cancelled order when that reply arrives.
     */
    private var index = 0
    override fun Initialize() {
        user = User()
        list = arrayListOf()
    }

    override fun RequestData() {
        user.orderlist("0",this)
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
        adapter = PayMentAdapter(getActivity(),list)
        payment_recy.adapter = adapter
        adapter.setOnClickListener(object : PayMentAdapter.onClickListener {
            override fun onClick(posit: Int, type: String) {
                index = posit
                if(type=="topay"){
                    val intent = Intent(getActivity(),PayTypeAty::class.java)
                    intent.putExtra("orderid",list.get(posit).id)
                    intent.putExtra("type",list.get(posit).type)
                    // Request code 13 is matched in onActivityResult to reload the orders after
                    // payment.
                    startActivityForResult(intent,13)
                }else if (type=="cancel"){
                    showProgressDialog()
                    // Deletion passes the row's type and id; the row stays in the list until
                    // onComplete sees the orderlistdelete reply.
                    user.orderlistdelete(list.get(posit).type,list.get(posit).id,this@PayMentFgt)
                }else if(type=="detail"){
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
                list.clear()
                adapter.notifyDataSetChanged()
                showProgressDialog()
                RequestData()
            }

        })
    }
    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        pay_ment_refresh.isRefreshing = false
        // The delete check comes first, so a URL containing both path strings is treated as a
        // delete.
        if(requestUrl.contains(ProtocolConst.orderlistdelete)){
            showToast("取消成功")
            list.removeAt(index)
            adapter.notifyDataSetChanged()
        }else if(requestUrl.contains(ProtocolConst.orderlist)){
            // Unlike BeenEvaFgt, the list is cleared here too, so a reload from onActivityResult
            // replaces the rows instead of appending to them.
            if(!list.isEmpty()){
                list.clear()
            }
            val recArray = JSONArray(jsonStr)
            (0 until recArray.length()).mapTo(list) { PayMent.fromJson("",recArray.getJSONObject(it)) }
            adapter.notifyDataSetChanged()
        }
    }
    override fun onError(requestUrl: String?, jsonStr: String?) {
        super.onError(requestUrl, jsonStr)
        pay_ment_refresh.isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns from any started screen are ignored.
        if(resultCode!= Activity.RESULT_OK){
            return
        }
        // Reload the list after returning from the payment screen
        if(requestCode ==13){
            showProgressDialog()
            RequestData()
        }
    }
}
