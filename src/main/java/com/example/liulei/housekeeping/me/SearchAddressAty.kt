/*
 * Searches for places near a given point as the user types and lists them for selection. The start
 * Intent supplies lat and long, each text change runs a Baidu nearby POI search around them, and
 * poiListener turns the results into Community rows in mList, which AddAddressAdapter displays.
 * Tapping a row opens EditAddressAty with that Community; when it comes back with RESULT_OK this
 * activity also returns RESULT_OK and closes.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.example.liulei.housekeeping.Entity.Community
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.adapter.AddAddressAdapter
import com.example.liulei.housekeeping.base.BaseAty

class SearchAddressAty : BaseAty() {
	var lat: Double = 0.0
	var long: Double = 0.0
	override fun RequestData() {
	}
	
	override fun Initialize() {
		// A missing extra falls back to 0.0, so the search is then centred on (0.0, 0.0).
		lat = intent.getDoubleExtra("lat", 0.0)
		long = intent.getDoubleExtra("long", 0.0)
		mList = ArrayList()
		Log.e("POI", lat.toString() + "--------------------" + long)
	}
	
	override fun GetLayoutResId(): Int {
		return R.layout.aty_search_address
	}
	
	private var mPoiSearch: PoiSearch? = null
	private var adapter: AddAddressAdapter? = null
	private lateinit var mList: ArrayList<Community>
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// poiListener already exists here, since property initializers run during construction,
		// before onCreate.
		mPoiSearch = PoiSearch.newInstance()
		mPoiSearch?.setOnGetPoiSearchResultListener(poiListener)
		findViewById<RecyclerView>(R.id.search_address_recy).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
		val manager = LinearLayoutManager(this)
		manager.orientation = LinearLayoutManager.VERTICAL
		findViewById<RecyclerView>(R.id.search_address_recy).layoutManager = manager
		findViewById<RecyclerView>(R.id.search_address_recy).itemAnimator = DefaultItemAnimator()
		// Needs mList, so Initialize must have run before this line.
		adapter = AddAddressAdapter(this@SearchAddressAty, mList)
		findViewById<RecyclerView>(R.id.search_address_recy).adapter = adapter
		adapter?.setOnClickListener(object : AddAddressAdapter.onClickListener {
			override fun OnClick(position: Int) {
				val intent = Intent(this@SearchAddressAty, EditAddressAty::class.java)
				intent.putExtra("map", mList.get(position))
				// Request code 6 is not checked in onActivityResult; any RESULT_OK closes this
				// screen.
				startActivityForResult(intent, 6)
			}
		})
		findViewById<EditText>(R.id.search_address_edit).addTextChangedListener(object : TextWatcher {
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			
			}
			override fun afterTextChanged(s: Editable?) {
				// Clearing the box starts no search and leaves the last results shown; every other
				// edit sends one new search.
				if (s != null && s.toString().length == 0) return
				setPIOData(s.toString())
			}
			
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}
		})
	}
	
	fun setPIOData(keyword: String) {
		// Sorts nearest first within radius 3000 of (lat, long) and asks for page 1 of the
		// results.
		mPoiSearch?.searchNearby(PoiNearbySearchOption().keyword(keyword).sortType(PoiSortType.distance_from_near_to_far).location(LatLng(lat, long)).radius(3000).pageNum(1))
	}
	
	var poiListener: OnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
		override fun onGetPoiResult(result: PoiResult) { //获取POI检索结果
			// Cleared before refilling so only the latest search shows; when allPoi is null the
			// list stays empty and the refresh below still removes old rows. Example: five POIs
			// give five Community rows, each starting with false.
			mList.clear()
			val list = result.allPoi
			if (list != null) {
				for (poiInfo in list) {
					mList.add(Community(false, poiInfo.name, poiInfo.province, poiInfo.city, poiInfo.area, poiInfo.address))
				}
			}
			adapter?.notifyDataSetChanged()
		}
		
		override fun onGetPoiIndoorResult(result: PoiIndoorResult?) { //获取室内POI检索结果
		}
		
		override fun onGetPoiDetailResult(result: PoiDetailResult) { //获取Place详情页检索结果
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Passes success up without forwarding any result data.
		if (resultCode == RESULT_OK) { setResult(RESULT_OK); finish() }
	}

	override fun onDestroy() {
		super.onDestroy()
		// Releases the search instance created in onCreate; the safe call covers the null initial
		// value.
		mPoiSearch?.destroy()
	}
}
