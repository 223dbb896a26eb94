/*
 * Sets up a fragment whose RecyclerView gets a vertical LinearLayoutManager and a default item
 * animator once the host activity exists. Initialize separately builds a two-item string list, and
 * RequestData does nothing.
 */
package com.example.liulei.housekeeping.me.coupon

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseFragment

import kotlinx.android.synthetic.main.fgt_available.*

class AvailableFgt: BaseFragment(){
    private lateinit var list: ArrayList<String>
    override fun RequestData() {

    }

    override fun GetLayoutResId(): Int {
        return R.layout.fgt_available
    }

    override fun Initialize() {
        list = arrayListOf()
        list.add("2")
        list.add("2")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init touches the synthetic view available_recy, so it runs here, after the fragment's
        // view exists.
        init()
    }
    fun init(){
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        available_recy.layoutManager = layoutManager
        available_recy.itemAnimator = DefaultItemAnimator()
    }
}
