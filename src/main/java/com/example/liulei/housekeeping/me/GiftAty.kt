/*
 * Lists the user's gift cards. RequestData calls User.giftcard, and when the giftcard reply
 * reaches onComplete, each element of its top-level JSON array becomes a Gift appended to mList.
 * The GiftAdapter built in init() holds that same list, so notifyDataSetChanged is enough to show
 * the new entries.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.example.liulei.housekeeping.Entity.Gift
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.GiftAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import kotlinx.android.synthetic.main.aty_gift.*
import org.json.JSONArray

class GiftAty : BaseAty() {
    lateinit var adapter: GiftAdapter
    /**
     * Created in Initialize and passed to the adapter. init() builds the adapter from it, so it
     * must exist before onCreate calls init().
     */
    lateinit var mList: ArrayList<Gift>
    lateinit var user: User
    override fun Initialize() {
        user = User()
        mList = ArrayList()
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_gift
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        title_tv.setText("我的礼品卡")
        gift_recy.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        gift_recy.itemAnimator = DefaultItemAnimator()
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        gift_recy.layoutManager = layoutManager
        adapter = GiftAdapter(this, mList)
        gift_recy.adapter = adapter
    }

    override fun RequestData() {
        showProgressDialog()
        user.giftcard(this)
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.giftcard)) {
            val data = JSONArray(jsonStr)
            // Entries are appended to whatever the list already holds; an empty array adds nothing
            // but still refreshes the view.
            for (i in 0 until data.length()) {
                mList.add(Gift.fromJson(data.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }
    }
}
