/*
 * Shows a user's collected items in a three-column grid, lets the user select items individually
 * or all at once, and deletes the selected ones. RequestData asks the User client for the list.
 * When the reply arrives, onComplete rebuilds mList from the JSON array and refreshes the adapter.
 * After a delete reply it requests the list again. The adapter and this fragment share mList, so
 * the select flags set on its items are what getSelectId reads. init needs the fragment's view and
 * the mList and user objects that Initialize creates.
 */
package com.example.liulei.housekeeping.me.collect

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.Entity.Collect
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.DividerItemDecoration
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.CollectAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User

import org.json.JSONArray

class PullbackFgt : BaseFragment(), View.OnClickListener {
    /**
     * onComplete clears and refills this list in place rather than assigning a new one, keeping
     * the same instance that was handed to the adapter.
     */
    lateinit var mList: ArrayList<Collect>
    lateinit var user: User
    lateinit var adapter: CollectAdapter

    override fun GetLayoutResId(): Int {
        return R.layout.fgt_collect
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun Initialize() {
        mList = arrayListOf()
        user = User()
    }

    override fun RequestData() {
        showProgressDialog()
        user.collectioni("0", this)
    }

    fun init() {
        view!!.findViewById<RecyclerView>(R.id.fgt_collect_recy).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.fgt_collect_recy).itemAnimator = DefaultItemAnimator()


        view!!.findViewById<RecyclerView>(R.id.fgt_collect_recy).addItemDecoration(
            DividerItemDecoration(
                activity
            )
        )
        // Each row holds three items, and rows flow from top to bottom.
        val manager =
            GridLayoutManager(activity, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.fgt_collect_recy).layoutManager =
            manager

        adapter =
            CollectAdapter(
                activity,
                mList,
                Glide.with(activity)
            )
        view!!.findViewById<RecyclerView>(R.id.fgt_collect_recy).adapter = adapter

        // The select-all box is checked only while no item is left unselected
        adapter.setOnClickListener(object : CollectAdapter.onClickListener {
            override fun onClick(position: Int) {
                // For example, with three items of which two are selected, any finds an unselected
                // one, so the box stays unchecked; once the third is selected the box becomes
                // checked.
                view!!.findViewById<CheckBox>(R.id.collect_cb).isChecked = !mList.any { !it.select }
            }
        })

        view!!.findViewById<CheckBox>(R.id.collect_cb).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.collect_delete_tv).setOnClickListener(
            this
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.collect_cb -> {
                // By the time this runs, the click has already toggled the box, and setListData
                // copies that new state onto every item.
                setListData()
            }
            R.id.collect_delete_tv -> {
                // With nothing selected, getSelectId returns an empty string, so no request is
                // sent and no progress dialog is shown.
                if (getSelectId().isEmpty()) {
                    return
                }
                showProgressDialog()
                user.collectiondel(getSelectId(), "0", this)
            }
        }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        when {
            requestUrl.contains(ProtocolConst.collectioni) -> {
                mList.clear()
                // The reply body must be a JSON array or JSONArray throws JSONException;
                // optJSONObject yields null for any entry that is not an object, and that null
                // goes to Collect.fromJson as it is.
                val jsonArray = JSONArray(jsonStr)
                (0 until jsonArray.length()).forEach { i ->
                    mList.add(Collect.fromJson(jsonArray.optJSONObject(i)))
                }
                adapter.notifyDataSetChanged()
            }

            requestUrl.contains(ProtocolConst.collectiondel) -> {

                // Reloading after a delete makes mList match the server again and shows the
                // progress dialog once more.
                RequestData()
            }
        }

    }

    fun setEditMode(isChecked: Boolean) {
        // With an empty list, neither the bottom bar nor the adapter's select state changes.
        if (mList.isEmpty()) return
        adapter.setSelectState(isChecked)
        if (isChecked) {
            view!!.findViewById<LinearLayout>(R.id.collect_bottom_re).visibility =
                View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.collect_bottom_re).visibility =
                View.GONE
            view!!.findViewById<CheckBox>(R.id.collect_cb).isChecked = false
            // The box is cleared first so that setListData deselects every item.
            setListData()
        }
    }

    fun setListData() {
        if (mList.isEmpty()) return
        if (view!!.findViewById<CheckBox>(R.id.collect_cb).isChecked) {
            mList.forEach { it.select = true }
        } else {
            mList.forEach { it.select = false }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * This is View.VISIBLE while select mode is on and View.GONE after setEditMode(false).
     */
    fun getBottomState(): Int {
        return view!!.findViewById<LinearLayout>(R.id.collect_bottom_re).visibility
    }

    fun getSelectId(): String {
        var ids = ""
        // For example, selected items with ids a and c give "a|c", and no selected items give an
        // empty string.
        for (collect: Collect in mList.asSequence().filter { it.select }) {
            if (ids.isEmpty()) {
                ids = collect.id
            } else {
                ids += "|" + collect.id
            }
        }
        return ids
    }
}
