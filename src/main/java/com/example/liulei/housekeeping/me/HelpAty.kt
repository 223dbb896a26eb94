/*
 * Shows a help screen with a vertical list of Help entries loaded from the server, plus rows that
 * open the feedback screen or an online customer-service session. Initialize creates the User
 * client and the empty list. init binds that list to HelpAdapter. RequestData starts the fetch
 * with this activity as listener, and onComplete fills the same list and refreshes the adapter.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Help
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.adapter.HelpAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn

import org.json.JSONArray

/**
 * 帮助界面
 */
class HelpAty : BaseAty(), View.OnClickListener {

    private lateinit var user: User
    private lateinit var mList:  ArrayList<Help>

    lateinit  var adapter: HelpAdapter

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.help_feedback_tv -> {
                //跳转到意见反馈界面
                startActivity(Intent(this, FeedBackAty::class.java))
            }

            R.id.help_kf_tv -> {
                //跳转到客服界面
                val source = ConsultSource("", "", "")
                // The staff id is parsed from a string resource with toLong, so that resource must
                // hold a plain integer or the click throws NumberFormatException.
                source.staffId = getString(R.string.zxkf).toLong()
                Unicorn.openServiceActivity(this@HelpAty, "在线客服", source)
            }
        }
    }

    override fun Initialize() {
        user = User()
        mList = ArrayList()
    }

    /**
     * helplist gets this activity as its callback, so the reply comes back through onComplete.
     */
    override fun RequestData() {
        showProgressDialog()
        user.helplist(this)

    }

    override fun GetLayoutResId(): Int = R.layout.aty_help

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        findViewById<TextView>(R.id.help_feedback_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.help_kf_tv).setOnClickListener(this)
    }


    override fun onComplete(requestUrl: String?, jsonStr: String?) {
        super.onComplete(requestUrl, jsonStr)
        val arr = JSONArray(jsonStr)
        // Each array element becomes a Help and is appended: an empty array gives the range 0..-1
        // and adds nothing, and a length of 3 runs i = 0, 1, 2. Every reply appends to what is
        // already in mList.
        for (i in 0..(arr.length() - 1)) {
            mList.add(Help.fromJson(arr.getJSONObject(i)))
        }
        // adapter is lateinit and set in init, so init must have run before a reply arrives.
        adapter.notifyDataSetChanged()

    }

    fun init() {

        findViewById<RecyclerView>(R.id.help_recy).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        findViewById<RecyclerView>(R.id.help_recy).itemAnimator = DefaultItemAnimator()//这行，是控制动画的，这个DefaultItemAnimator（）是默认的官方规定的格式
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.help_recy).layoutManager = manager

        adapter = HelpAdapter(this,mList)

        findViewById<RecyclerView>(R.id.help_recy).adapter = adapter
    }


}
