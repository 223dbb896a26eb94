/*
 * Shows a details screen that hosts a single IntroduceFgt in the details_nopj_fragment container.
 * onCreate copies city_id, details_id and details_type from the launching intent into the
 * fragment's arguments, then adds the fragment through BaseAty.addFragment. Initialize and
 * RequestData do nothing here.
 */
package com.example.liulei.housekeeping.home

import android.os.Bundle

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.home.fgt_typedetails.IntroduceFgt
import kotlinx.android.synthetic.main.aty_details_nopj.*

class DetailsNopjAty : BaseAty() {
    private var details_type: String = ""
    private var city_id = ""
    private var details_id = ""
    override fun GetLayoutResId(): Int {
        return R.layout.aty_details_nopj
    }

    override fun Initialize() {

    }

    override fun RequestData() {

    }

    override fun GetFrameLayoutResId(): Int {
        return R.id.details_nopj_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 标题
        title_tv.text = "详情"
        val introduceFgt = IntroduceFgt()
        val bundle = Bundle()
        city_id = intent.getStringExtra("city_id")
        details_id = intent.getStringExtra("details_id")
        details_type = intent.getStringExtra("details_type")
        // The intent's keys are reused as the bundle keys, so the fragment reads each value under
        // the same name.
        bundle.putString("details_type", details_type)
        bundle.putString("city_id", city_id)
        bundle.putString("details_id", details_id)
        introduceFgt.arguments = bundle
        addFragment(introduceFgt)
    }
}
