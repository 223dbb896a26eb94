/*
 * Lists recharge records from the rechargelog request in a vertical RecyclerView, using the same
 * layout as the payment list. Initialize creates the User client and the list, and init attaches a
 * RechargeAdapter to that list. RequestData passes this fragment to User.rechargelog as the
 * callback target. onComplete turns each JSON object into a Rechargelog and refreshes the adapter,
 * and unlike the payment list no progress dialog is shown.
 */
package com.example.liulei.housekeeping.me.recharge

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.example.liulei.housekeeping.Entity.Rechargelog
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.RechargeAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User

import kotlinx.android.synthetic.main.fgt_recharge.*

import org.json.JSONArray

class RechargeFgt : BaseFragment() {
    private lateinit var user: User
    private lateinit var list: ArrayList<Rechargelog>
    private lateinit var adapter: RechargeAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun Initialize() {
        user = User()

        list = ArrayList()
    }

    override fun RequestData() {
        user.rechargelog(this)
    }

    /**
     * The lateinit list is read here, so Initialize has to have run before it.
     */
    fun init() {
        //加载recyclerview
        fgt_recharge_recy.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        fgt_recharge_recy.itemAnimator = (DefaultItemAnimator())
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        fgt_recharge_recy.layoutManager = (manager)
        adapter = RechargeAdapter(activity, list)
        fgt_recharge_recy.adapter = adapter
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.rechargelog)) {
            // This throws JSONException if the body is not a JSON array, which leaves the list
            // unchanged.
            val jsonArray = JSONArray(jsonStr)
            for (i in 0 until jsonArray.length()) {
                // Records are appended without clearing, so repeated responses add to what is
                // already listed.
                list.add(Rechargelog.fromJson(jsonArray.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun GetLayoutResId(): Int {
        return R.layout.fgt_recharge

    }
}
