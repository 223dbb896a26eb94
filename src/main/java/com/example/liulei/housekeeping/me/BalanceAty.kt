/*
 * Shows the balance passed in under the "balance" extra, plus a horizontal list of CaList items
 * fetched for the user's city. Initialize creates the list and the Index client. init binds the
 * views and attaches a HomeAtAdapter over that same mList. RequestData asks Index for the typelist
 * of the stored city_id, and onComplete fills mList from the JSON array reply and refreshes the
 * adapter. init reads mList and balance, so Initialize must have run first.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.DiscoverAty
import com.example.liulei.housekeeping.Entity.CaList
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.HomeAtAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.Index

import org.json.JSONArray

class BalanceAty : BaseAty(), View.OnClickListener {

    /**
     * The adapter and onComplete share this list: items added here appear once
     * notifyDataSetChanged is called.
     */
    lateinit var mList: ArrayList<CaList>
    private lateinit var adapter: HomeAtAdapter
    private lateinit var index: Index
    private var balance: String = ""
    var city_id = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_right -> {
                startActivity(Intent(this, RechargeAty::class.java))
            }
            R.id.balance_recharge_tv -> {
                startActivity(Intent(this, DiscoverAty::class.java))
            }
        }
    }

    override fun Initialize() {
        mList = ArrayList()
        balance = intent.getStringExtra("balance")
        index = Index()
    }

    override fun RequestData() {
        showProgressDialog()
        // The city_id entry of the user info map is cast to String, stored, and sent as the
        // typelist filter.
        city_id = application.getUserInfo()["city_id"] as String
        index.typelist(city_id, this)
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_balance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    fun init() {
        findViewById<TextView>(R.id.title_tv).text = "我的余额"
        findViewById<TextView>(R.id.title_right).text = "明细"

        findViewById<TextView>(R.id.balabce_money_tv).text = balance

        findViewById<TextView>(R.id.title_right).setOnClickListener(this)
        findViewById<TextView>(R.id.balance_recharge_tv).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.balance_recy).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.balance_recy).itemAnimator = DefaultItemAnimator()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL;
        findViewById<RecyclerView>(R.id.balance_recy).layoutManager = layoutManager
        // The adapter gets whatever value city_id holds at the moment init runs.
        adapter = HomeAtAdapter(this, mList, city_id, Glide.with(this))
        findViewById<RecyclerView>(R.id.balance_recy).adapter = adapter
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Only replies whose URL contains the typelist path are parsed here; other requests get
        // only the base handling.
        if (requestUrl.contains(ProtocolConst.typelist)) {
            var jsonArr = JSONArray(jsonStr)
            for (i in 0 until jsonArr.length()) {
                // Items are appended, so each typelist reply adds to the list instead of replacing
                // it.
                mList.add(CaList.fromJson(jsonArr.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }
    }

}
