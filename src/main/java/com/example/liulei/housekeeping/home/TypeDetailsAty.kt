/*
 * Shows details for one item on two swipeable pages, an introduction and evaluations. Both
 * fragments receive the same city, item id and type from the launching intent. A radio group and
 * the ViewPager mirror each other: checking a button moves the pager, and selecting a page checks
 * the matching button. The share button takes its URL from the introduction fragment, whichever
 * page is showing.
 */
package com.example.liulei.housekeeping.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.Tools
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.home.fgt_typedetails.IntroduceFgt
import com.example.liulei.housekeeping.home.fgt_typedetails.TypeEvaluateFgt

import kotlinx.android.synthetic.main.aty_type_details.*

class TypeDetailsAty : BaseAty(), View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    lateinit var introduceFgt: IntroduceFgt
    private var city_id = ""
    private var details_id = ""
    private var details_type = ""
    // Index 0 is the introduction and 1 the evaluation. onCheckedChanged and onPageSelected
    // hard-code those same indices, so reordering this list means changing both.
    private lateinit var list_fragment: ArrayList<Fragment>
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.details_share -> showSharedialog()
        }
    }

    override fun Initialize() {
        introduceFgt = IntroduceFgt()
        val typeEvaluateFgt = TypeEvaluateFgt()
        val bundle = Bundle()
        city_id = intent.getStringExtra("city_id")
        details_id = intent.getStringExtra("details_id")
        details_type = intent.getStringExtra("details_type")
        // One Bundle instance becomes the arguments of both fragments, so both see identical keys
        // and values.
        bundle.putString("details_type", details_type)
        bundle.putString("city_id", city_id)
        bundle.putString("details_id", details_id)
        introduceFgt.setArguments(bundle)
        typeEvaluateFgt.setArguments(bundle)
        list_fragment= ArrayList()
        list_fragment.add(introduceFgt)
        list_fragment.add(typeEvaluateFgt)
    }

    override fun GetLayoutResId(): Int = R.layout.aty_type_details

    override fun RequestData() {


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        type_details_introduce_rg.setOnCheckedChangeListener(this)
        // The adapter serves the fragments built in Initialize, so list_fragment must already be
        // filled here.
        type_details_pager.adapter = MyAdapter(supportFragmentManager)
        type_details_pager.addOnPageChangeListener(this)
        details_share.setOnClickListener(this)
    }

    // Maps each radio button to its page. For example, checking the evaluate button shows page 1.
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.type_details_introduce_rb -> {
                type_details_pager.setCurrentItem(0)
            }
            R.id.type_details_evaluate_rb -> {
                type_details_pager.setCurrentItem(1)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Checking a button here triggers onCheckedChanged, which calls setCurrentItem with the page
    // already shown.
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                type_details_introduce_rb.isChecked = true
            }
            1 -> {
                type_details_evaluate_rb.isChecked = true
            }
        }
    }

    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Returns the prebuilt instances rather than creating new ones, so the arguments set in
         * Initialize carry through.
         */
        override fun getItem(position: Int): Fragment = list_fragment.get(position)

        override fun getCount(): Int = list_fragment.size

    }

    fun showSharedialog() {

        // An empty or missing share URL shows a toast, and no dialog opens.
        val shareUrl = introduceFgt.getShareUrl()

        if (shareUrl == null || shareUrl.isEmpty()) {
            showToast("no share url")
            return
        }
        Tools.showShareDialog(this, shareUrl)
    }
}
