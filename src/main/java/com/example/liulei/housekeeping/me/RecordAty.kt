/*
 * Lists Record entries in a vertical RecyclerView. RequestData shows a progress dialog and calls
 * User.userbill, and onComplete handles the reply whose URL contains ProtocolConst.userbill by
 * parsing a JSON array into Records appended to mList, the list handed to RecordAdapter.
 * Initialize must create user and mList before RequestData or init() touch them.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.example.liulei.housekeeping.Entity.Record
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.RecycleViewDivider
import com.example.liulei.housekeeping.adapter.RecordAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import org.json.JSONArray

class RecordAty : BaseAty() {
	lateinit var adapter: RecordAdapter
	override fun RequestData() {
		showProgressDialog()
		user.userbill(this)
	}
	
	private lateinit var user: User
	override fun Initialize() {
		user = User()
		mList = ArrayList()
	}
	
	override fun GetLayoutResId(): Int {
		return R.layout.aty_record
	}
	
	lateinit var mList: ArrayList<Record>
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		findViewById<TextView>(R.id.title_tv).text = "已开发票"
		init()
	}
	
	
	fun init() {
		findViewById<RecyclerView>(R.id.record_recy).addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 20, resources.getColor(R.color.backcolor)))
		findViewById<RecyclerView>(R.id.record_recy).itemAnimator = DefaultItemAnimator()
		val manager = LinearLayoutManager(this)
		manager.orientation = LinearLayoutManager.VERTICAL
		findViewById<RecyclerView>(R.id.record_recy).layoutManager = manager
		// Built once on mList; onComplete adds to that list and refreshes through this adapter, so
		// init() must run before any reply arrives.
		adapter = RecordAdapter(this@RecordAty, mList)
		findViewById<RecyclerView>(R.id.record_recy).adapter = adapter
	}
	
	/**
	 * Records are appended and never cleared, so a second reply adds its rows after the first; a
	 * body that is not a JSON array makes JSONArray throw JSONException. Example: a three-element
	 * array adds three Records.
	 */
	override fun onComplete(requestUrl: String, jsonStr: String) {
		super.onComplete(requestUrl, jsonStr)
		if (requestUrl.contains(ProtocolConst.userbill)){
			val jsonarray = JSONArray(jsonStr)
			for (index in 0 until jsonarray.length()){
				mList.add(Record.fromJson(jsonarray.getJSONObject(index)))
			}
			// An empty result skips the refresh, leaving the view as it was.
			if (mList.isNotEmpty()){
				adapter.notifyDataSetChanged()
			}
		}
	}
	
}
