/*
 * Runs a keyword search and lists the results. onCreate wires a vertical RecyclerView to a
 * SearchAdapter built over mList and city_id, both of which Initialize must have set first.
 * Pressing the keyboard's search key sends the query through Index.search with this screen as
 * callback. onComplete then refills mList from the returned JSON array and tells the adapter to
 * redraw.
 */
package com.example.liulei.housekeeping.home

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.example.liulei.housekeeping.Entity.Search
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.SearchAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.Index
import kotlinx.android.synthetic.main.aty_search.*

import org.json.JSONArray

class SearchAty : BaseAty() {

    lateinit var mList:ArrayList<Search>

    private lateinit var adapter: SearchAdapter

    private lateinit var index : Index
    lateinit var city_id:String

    override fun Initialize() {
        mList = ArrayList()
        city_id = application.userInfo["city_id"] as String
        index = Index()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        search_recy.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        search_recy.itemAnimator = DefaultItemAnimator()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        search_recy.layoutManager = manager
        adapter = SearchAdapter(this, mList, city_id)
        search_recy.adapter = adapter

        // Returning true marks the search action as handled; any other editor action returns false
        // so default handling continues.
        search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager//隐藏软键盘
                imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                showProgressDialog()
                index.search(search_edit.text.toString(),this)
                true
            }else{
                false
            }
        }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.search)){
            val array = JSONArray(jsonStr)
            // Clearing and refilling the same list object handed to the adapter, rather than
            // assigning a new one, keeps the screen in step with the data; an empty result array
            // leaves the list empty.
            mList.clear()
            for (i in 0 until array.length()){
                mList.add(Search.fromJson(array.getJSONObject(i)))
            }
            // A full refresh is used because every item may have changed between searches.
            adapter.notifyDataSetChanged()
        }
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_search
    }

    override fun RequestData() {
    }
}
