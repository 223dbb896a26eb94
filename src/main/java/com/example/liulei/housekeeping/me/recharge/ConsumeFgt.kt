/*
 * Lists the user's payment records from the paylog request in a vertical RecyclerView with divider
 * lines. Initialize creates the User client and the list, and init binds the adapter to that list.
 * RequestData shows a progress dialog and then asks User.paylog to report back to this fragment.
 * onComplete parses the returned JSON array into Paylog rows and notifies the adapter.
 */
package com.example.liulei.housekeeping.me.recharge

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.example.liulei.housekeeping.Entity.Paylog
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.ConsumeAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User

import kotlinx.android.synthetic.main.fgt_recharge.*

import org.json.JSONArray

class ConsumeFgt : BaseFragment() {
    private lateinit var user: User
    private lateinit var mList: ArrayList<Paylog>
    private lateinit var adapter: ConsumeAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun Initialize() {
        user = User()

        mList = ArrayList()
    }

    override fun RequestData() {
        showProgressDialog()
        user.paylog(this)
    }

    /**
     * The lateinit list is read here, so Initialize must already have run.
     */
    fun init() {
        //加载recyclerview
        fgt_recharge_recy.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        fgt_recharge_recy.itemAnimator = (DefaultItemAnimator())
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        fgt_recharge_recy.layoutManager = (manager)
        adapter = ConsumeAdapter(activity, mList)
        fgt_recharge_recy.adapter = adapter
    }

    override fun onComplete(requestUrl: String, jsonStr: String?) {
        super.onComplete(requestUrl, jsonStr)
        // Only responses whose URL contains the paylog path are parsed here. Any other response
        // gets just the base handling.
        if (requestUrl.contains(ProtocolConst.paylog)) {
            val jsonarray = JSONArray(jsonStr)
            for (i in 0 until jsonarray.length()) {
                // Rows are appended, so a second successful call adds its records after the ones
                // already shown.
                mList.add(Paylog.fromJson(jsonarray.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun GetLayoutResId(): Int {
        return R.layout.fgt_recharge

    }
}
