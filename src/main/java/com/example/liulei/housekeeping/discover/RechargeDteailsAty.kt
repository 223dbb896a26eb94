/*
 * Shows a payment-success screen with the amount from the "money" intent extra, two buttons that
 * leave for the main or order screens, and a horizontal list of items for the user's city.
 * RequestData starts the typelist request with the stored city id, and onComplete parses the JSON
 * array reply into mList, which the adapter shares, then refreshes the list.
 */
package com.example.liulei.housekeeping.discover

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.Entity.CaList
import com.example.liulei.housekeeping.MainAty
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.HomeAtAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.Index
import com.example.liulei.housekeeping.me.MyOrderAty

import org.json.JSONArray

class RechargeDteailsAty :BaseAty(), View.OnClickListener{
    private lateinit var index: Index
    var city_id: String =""
    /**
     * The adapter holds this same list object, so items added in onComplete show up after
     * notifyDataSetChanged without building a new adapter.
     */
    lateinit var mList: ArrayList<CaList>
    private lateinit var adapter: HomeAtAdapter
    /**
     * Keeps "0" until Initialize replaces it with the "money" extra passed by the caller.
     */
    private var money: String = "0"

    override fun Initialize() {
        mList = ArrayList()

        index = Index()
        money = intent.getStringExtra("money")
    }

    override fun RequestData() {
        showProgressDialog()
        // The city id comes from the user-info map kept on the application and is cast to String;
        // the reply to typelist is handled in onComplete.
        city_id = application.userInfo["city_id"] as String
        index.typelist(city_id,this)
    }
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_tv).text = "支付成功"

        findViewById<TextView>(R.id.recharge_ds_money_tv).text = money
        findViewById<TextView>(R.id.recharge_ds_home_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.recharge_ds_order_tv).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.recharge_ds_recy).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recharge_ds_recy).setItemAnimator(DefaultItemAnimator())
        var layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.recharge_ds_recy).setLayoutManager(layoutManager)
        // The adapter gets city_id as it stands at this moment, so a later change to the field
        // does not reach it.
        adapter = HomeAtAdapter(this, mList, city_id, Glide.with(this))
        findViewById<RecyclerView>(R.id.recharge_ds_recy).setAdapter(adapter)
    }

    override fun GetLayoutResId(): Int {
       return R.layout.aty_recharge_details


    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.recharge_ds_home_tv-> {
                startActivity(Intent(this, MainAty::class.java))

                // Finishing here removes this screen from the back stack, so pressing back does
                // not return to the success page.
                finish()
            }
            R.id.recharge_ds_order_tv-> {
                startActivity(Intent(this, MyOrderAty::class.java))

                finish()
            }

        }
    }
    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Only typelist replies are parsed here; a reply holding three JSON objects adds three
        // CaList entries before the single refresh.
        if (requestUrl.contains(ProtocolConst.typelist)) {
            val jsonArray = JSONArray(jsonStr)
            val n = jsonArray.length()
            var i = 0
            while (i < n) {
                mList.add(CaList.fromJson(jsonArray.getJSONObject(i)))
                i++
            }
            adapter.notifyDataSetChanged()
        }
    }

}
