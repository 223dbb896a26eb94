/*
 * Shows a checkable list of Drawa rows loaded through User.billlist, lets the user tick single
 * rows or all of them, and sends the chosen ids on to InvoiceInfoAty. RequestData starts the
 * request, and onComplete appends the parsed JSON array to mList, which the adapter displays. Row
 * taps and the select-all box keep the box and each item's select flag in step. The next button
 * joins the selected ids into orderids. The result for request code 15 splits that same string to
 * match rows, then clears the selection.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.Entity.Drawa
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.adapter.DrawaAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User

import kotlinx.android.synthetic.main.aty_drawa_bill.*
import org.json.JSONArray

// 我的开具发票
class DrawaBillAty : BaseAty(), View.OnClickListener {
    var orderids = ""    // 123,456,789
    /**
     * Shared with the adapter, so each change made here is followed by notifyDataSetChanged.
     */
    lateinit var mList : ArrayList<Drawa>
    lateinit var adapter : DrawaAdapter
    lateinit var user: User

    override fun Initialize() {
        mList = ArrayList()
        user = User()
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_drawa_bill
    }

    override fun RequestData() {
        showProgressDialog()
        user.billlist(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    fun init() {
        val requestManager = Glide.with(this)
        title_tv.text = "开具发票"
        drawa_recy.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        drawa_recy.itemAnimator = DefaultItemAnimator()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        drawa_recy.layoutManager = manager
        adapter = DrawaAdapter(this,mList,requestManager)
        drawa_recy.adapter = adapter

        // 设置点击事件
        var allCheck = false
        adapter.setOnClickListener(object : DrawaAdapter.onClickListener {
            override fun onClick(position: Int) {
                for (item in mList) {
                    if (!item.select) {
                        allCheck = false
                        break
                    }
                    allCheck = true
                }
                drawa_all_cb.isChecked = allCheck
            }
        })
        drawa_all_cb.setOnClickListener(this)
        drawa_next_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.drawa_all_cb -> {
                // By the time this runs the click has already toggled the box, so refreshAllData
                // copies its new state onto every row.
                refreshAllData()
            }
            R.id.drawa_next_btn -> {
                    getIdToString()
                if (orderids.isNotEmpty()) {
                    val intent = Intent(this, InvoiceInfoAty::class.java)
                    intent.putExtra("orders",orderids)
                    // Request code 15 is matched in onActivityResult to recognise the return from
                    // the invoice screen.
                    startActivityForResult(intent, 15)
                } else {
                    showToast("未选择商品")
                }
            }
        }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // The response is read as a JSON array of objects, and its rows are appended to mList
        // rather than replacing it.
        val jsonArray = JSONArray(jsonStr)
        for (i in 0 until jsonArray.length()) {
            mList.add(Drawa.fromJson(jsonArray.getJSONObject(i)))
        }
        adapter.notifyDataSetChanged()
    }

    // 回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode) {
            Activity.RESULT_OK->{
                if (requestCode == 15) {
                    // orderids still holds the comma-joined ids built by getIdToString before
                    // launching, so splitting it gives the ids that were sent.
                    val list = orderids.split(",")
                    Log.e("zhixing", "111111111111------" + list.toString())
                    var i = 0
                    while (i < mList.size) {
                        for (j in 0 until list.size) {
                            if (mList[i].id == list[j]) {
                                mList.removeAt(i)
                            }
                        }
                        i++
                    }
                    orderids = ""
                    // The list has changed, so the select-all box is cleared.
                    drawa_all_cb.isChecked = false
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }


    // 全选  重新刷新所有的数据
     fun refreshAllData() {
         if (drawa_all_cb.isChecked) {
             for (item in mList) {
                 if (!item.select) {
                     item.select = true
                 }
             }
         } else {
             for (item in mList) {
                 if (item.select) {
                     item.select = false
                 }
             }
         }
        adapter.notifyDataSetChanged()
    }

    // 返回订单ID
    fun getIdToString() {
        // Rebuilt from scratch on each call; for selected ids 12 and 34 the loop yields "12" then
        // "12,34", and with nothing selected it stays empty, which onClick treats as no selection.
        orderids = ""
        val list = mList.asSequence().filter { it.select }.toList()
        for (item in list) {
            orderids = when {
                // 第一次
                orderids.isEmpty() -> {
                    item.id
                }
                else -> {
                    "$orderids,${item.id}"
                }
            }
        }
    }



}
