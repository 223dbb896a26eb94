/*
 * Screen titled "充值" that hosts a DiscoverFgt in the container whose id GetFrameLayoutResId
 * returns. It performs no initialization and requests no data of its own.
 */
package com.example.liulei.housekeeping

import android.os.Bundle
import android.widget.TextView

import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.discover.DiscoverFgt

class DiscoverAty:BaseAty(){
    override fun Initialize() {
    }

    override fun RequestData() {
    }

    override fun GetFrameLayoutResId(): Int {
        return R.id.dis_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.title_tv).text = "充值"
        addFragment(DiscoverFgt())
    }
    override fun GetLayoutResId(): Int {
        return R.layout.aty_discover
    }
}
