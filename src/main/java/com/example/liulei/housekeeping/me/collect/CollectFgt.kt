/*
 * Fragment listing the user's collected items in a three-column grid, with an edit mode for bulk
 * deletion. Initialize creates the list that the adapter shares, init wires the RecyclerView and
 * the listeners once the activity exists, and RequestData asks User for the collection with this
 * fragment as the callback. onComplete refills the shared list from the JSON array and refreshes
 * the adapter, while a delete reply triggers RequestData again. The select-all checkbox and each
 * item's select flag are kept in step in both directions, and setEditMode shows or hides the
 * bottom bar.
 */
package com.example.liulei.housekeeping.me.collect

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.Entity.Collect
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.DividerItemDecoration
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.CollectAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User

import kotlinx.android.synthetic.main.fgt_collect.*

import org.json.JSONArray

class CollectFgt : BaseFragment(), View.OnClickListener {

    /**
     * The same instance is handed to CollectAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    lateinit var mList: ArrayList<Collect>
    lateinit var adapter: CollectAdapter
    lateinit var user: User

    override fun GetLayoutResId(): Int = R.layout.fgt_collect

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun Initialize() {
        mList = ArrayList()
        user = User()
    }

    override fun RequestData() {
        showProgressDialog()
        user.collectioni("1", this)
    }

    fun init() {
        fgt_collect_recy.setHasFixedSize(true)
        fgt_collect_recy.itemAnimator = DefaultItemAnimator()
        fgt_collect_recy.addItemDecoration(DividerItemDecoration(activity))
        val manager = GridLayoutManager(activity, 3)
        manager.orientation = LinearLayoutManager.VERTICAL
        fgt_collect_recy.layoutManager = manager
        // adapter is lateinit, so a list response must not arrive before this assignment.
        adapter = CollectAdapter(requireActivity(), mList, Glide.with(requireActivity()))
        fgt_collect_recy.adapter = adapter
        adapter.setOnClickListener(object : CollectAdapter.onClickListener {
            override fun onClick(position: Int) {
                // Checked only when no item is unselected; for example, three items with one
                // unselected leave it unchecked.
                collect_cb.isChecked = !(mList.any { collect -> !collect.select })
            }
        })

        collect_cb.setOnClickListener(this)
        collect_delete_tv.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The click has already toggled the checkbox, so setListData copies its new state to
            // every item.
            R.id.collect_cb -> setListData()

            R.id.collect_delete_tv -> {
                // Nothing is sent when no item is selected.
                if (getSelectId().isEmpty()) return

                showProgressDialog()
                user.collectiondel(getSelectId(), "1", this)
            }
        }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)

        when {
            requestUrl.contains(ProtocolConst.collectioni) -> {
                mList.clear()
                val list = JSONArray(jsonStr)
                (0 until list.length()).mapTo(mList) {
                    Collect.fromJson(list.optJSONObject(it))
                }
                adapter.notifyDataSetChanged()
            }

            requestUrl.contains(ProtocolConst.collectiondel) -> {
                // After a delete, the whole list is fetched again instead of removing items
                // locally.
                RequestData()
            }
        }
    }

    fun setEditMode(state: Boolean) {
        // Does nothing on an empty list, so the bottom bar keeps its current visibility.
        if (mList.isEmpty()) return

        adapter.setSelectState(state)

        if (state) {
            //编辑可用
            collect_bottom_re.visibility = View.VISIBLE
        } else {
            //编辑不可用
            collect_bottom_re.visibility = View.GONE
            collect_cb.isChecked = false
            // Select-all was just unchecked, so this clears every item's select flag when leaving
            // edit mode.
            setListData()
        }
    }

    fun setListData() {
        if (mList.isEmpty()) return

        if (collect_cb.isChecked) {
            mList.forEach {
                it.select = true
            }
        } else {
            mList.forEach {
                it.select = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the bar's visibility constant, View.VISIBLE or View.GONE once setEditMode has run,
     * so callers can tell whether edit mode is on.
     */
    fun getBottomState(): Int = collect_bottom_re.visibility

    fun getSelectId(): String {
        var ids = ""
        mList.filter {
            it.select
        }.forEach {
            // Joins the selected ids with "|"; for example, selected ids 4 and 9 give "4|9", and
            // no selection gives an empty string.
            ids = if (ids.isEmpty()) it.id
            else "$ids|${it.id}"
        }
        return ids
    }

}
