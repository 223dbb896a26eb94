/*
 * Sets up the member centre screen: it fills the title and its right-hand label, then lays four
 * icon drawables out in a vertical three-column grid with dividers. Initialize and RequestData are
 * empty, so nothing is loaded.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.DividerItemDecoration
import com.example.liulei.housekeeping.adapter.MemberAdapter
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_member.*

class MemberAty : BaseAty(){


    override fun Initialize() {

    }

    override fun RequestData() {

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }


    fun init() {
        title_tv.text="会员中心"
        title_right.text="历史记录"
        member_recy.itemAnimator= DefaultItemAnimator()
        // Three columns with four icons give one full row and a second row holding a single item.
        val gridLayoutManager=GridLayoutManager(this,3)
        gridLayoutManager.orientation=LinearLayoutManager.VERTICAL
        member_recy.addItemDecoration(DividerItemDecoration(this))
        member_recy.layoutManager=gridLayoutManager
        member_recy.adapter=MemberAdapter(this, imgs)
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_member
    }

    // Although declared after init, this is a property initializer, so it is set at construction,
    // before onCreate calls init.
    var imgs= intArrayOf(R.drawable.ic_jifen, R.drawable.ic_songquan,R.drawable.ic_shengji, R.drawable.ic_shouhou)

}
