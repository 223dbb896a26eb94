/*
 * Shows every service category twice: as a vertical list of categories on top and as an expandable
 * list of each category's services below, both backed by the same mList. Initialize creates the
 * request helper and the empty list, RequestData sends the server-list request, and onComplete
 * fills mList from the JSON reply and attaches the expandable adapter. Tapping a category scrolls
 * the expandable list to that group, and tapping a service opens its detail screen.
 */
package com.example.liulei.housekeeping.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.widget.ExpandableListView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.liulei.housekeeping.Entity.Function
import com.example.liulei.housekeeping.Entity.ServerList
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.ExLvAdapter
import com.example.liulei.housekeeping.adapter.FunctionAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.Index

import kotlinx.android.synthetic.main.aty_more_server.*

import org.json.JSONArray

class MoreServerAty : BaseAty(), FunctionAdapter.onItemClickListener{
    lateinit var index:Index
    override fun Initialize() {
        index = Index()
        mList = arrayListOf()
    }

    override fun RequestData() {
        showProgressDialog()
        index.serverList(this)
    }

    override fun GetLayoutResId(): Int = R.layout.aty_more_server

    /**
     * Both adapters index this list, so a category's position is also its group position in the
     * expandable list.
     */
    private lateinit var mList:ArrayList<Function>
    lateinit var re_adapter: FunctionAdapter
    lateinit var manager:RequestManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        title_tv.text = "全部服务"
        more_server_function_recy.setHasFixedSize(true)
        more_server_function_recy.itemAnimator = DefaultItemAnimator()
        // This local manager shadows the RequestManager field of the same name.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        more_server_function_recy.layoutManager = manager

        // mList must already be assigned by Initialize here, or the lateinit read throws.
        re_adapter = FunctionAdapter(this,mList)
        more_server_function_recy.setAdapter(re_adapter)//设置适配器

        // Kept so the expandable adapter built in onComplete can load images through it.
        this.manager = Glide.with(this)
        // Returning true consumes group taps, so groups stay expanded and cannot be collapsed by
        // the user.
        more_server_function_exlv.setOnGroupClickListener(ExpandableListView.OnGroupClickListener { _, _, _, _ -> true})
        // city_id must be stored as a String in userInfo, or the cast throws.
        more_server_function_exlv.setOnChildClickListener { _, _, groupPosition, childPosition, _ -> val serverList:ServerList = mList[groupPosition].list[childPosition]
            val intent:Intent = Intent(this,TypeDetailsAty::class.java)
            intent.putExtra("details_id",serverList.id)
            intent.putExtra("details_type",serverList.type)
            intent.putExtra("city_id",application.userInfo["city_id"] as String)
            startActivity(intent)
            true}
        re_adapter.setOnItemClickListener(this)
    }

    override fun OnClick(position: Int) {
        // Works because the category list and the expandable list share positions from mList.
        more_server_function_exlv.setSelectedGroup(position)
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.serverList)){
            val jsonArray:JSONArray = JSONArray(jsonStr)
            // An empty reply array gives the range 0..-1, so nothing is added.
            for (i in 0..jsonArray.length()-1){
                if (i == 0){//默认第一项为选中状态
                    mList.add(Function.fromJson(true,jsonArray.getJSONObject(i)))
                }else{
                    mList.add(Function.fromJson(false,jsonArray.getJSONObject(i)))
                }
            }
            re_adapter.notifyDataSetChanged()
            more_server_function_exlv.setAdapter(ExLvAdapter(this,mList,manager))
            // The range is fixed before any group expands, when the count equals the number of
            // groups.
            for (i in 0..more_server_function_exlv.getCount()-1){//数据返回展开全部分组
                more_server_function_exlv.expandGroup(i)
            }
        }
    }
}
