/*
 * Shows saved and blocked technicians on two tabs of a ViewPager and keeps the title's right-hand
 * label in step with the edit mode of the tab in view. The label's own text is the shared state: a
 * click flips it between EDIT and COMPLETE, and setState passes the new value to the selected
 * tab's fragment. A page change sets the label from that page's fragment through getBottomState.
 * The adapter reads list_fragment, so Initialize must have filled it before the pager asks for
 * pages.
 */
package com.example.liulei.housekeeping.me

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.me.collect.CollectFgt
import com.example.liulei.housekeeping.me.collect.PullbackFgt

/**
 * @Packagename:com.example.liulei.housekeeping.me
 *
 */
class CollectAty : BaseAty(),View.OnClickListener,ViewPager.OnPageChangeListener{


    override fun Initialize() {
        // List order is tab order: index 0 is collectfgt and index 1 is backfgt, matching mTitle
        // and the positions tested in setState and onPageSelected.
        list_fragment = ArrayList()
        collectfgt= CollectFgt()
        backfgt= PullbackFgt()
        list_fragment.add(collectfgt)
        list_fragment.add(backfgt)
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_collect
    }

    override fun RequestData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()

    }

    fun init(){
        findViewById<TextView>(R.id.title_tv).text="收藏夹"
        findViewById<TextView>(R.id.title_right).text=EDIT
        findViewById<ViewPager>(R.id.collect_pager).adapter=
                MyAdapter(supportFragmentManager)
        // The TabLayout takes its tab labels from the adapter's getPageTitle.
        findViewById<TabLayout>(R.id.collect_tab).
                setupWithViewPager(findViewById(R.id.collect_pager))
        findViewById<TextView>(R.id.title_right).setOnClickListener(this)
        findViewById<ViewPager>(R.id.collect_pager).addOnPageChangeListener(this)

    }

    override fun onClick(v: View?) {
        if(v?.id==R.id.title_right){
            // Comparing the shown text with EDIT is how the current mode is read, so the labels
            // set elsewhere must be exactly EDIT or COMPLETE.
            if(findViewById<TextView>(R.id.title_right).text==EDIT)
                findViewById<TextView>(R.id.title_right).text=COMPLETE
            else
                findViewById<TextView>(R.id.title_right).text=EDIT
            // This call runs after the flip so it reads the new label: EDIT becoming COMPLETE
            // calls setEditMode(true).
            setState()
        }
    }



    var mTitle = arrayOf<String>("收藏的技师","拉黑的技师")
    lateinit var collectfgt:CollectFgt
    lateinit var backfgt:PullbackFgt

    private lateinit var list_fragment: ArrayList<Fragment>

    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list_fragment.get(position)
        }

        override fun getCount() = list_fragment.size

        override fun getPageTitle(position: Int): CharSequence {

            // mTitle holds two titles while getCount follows list_fragment, so the two must grow
            // together or this index goes out of range.
            return mTitle.get(position)

        }
    }

    fun setState(){
        // Only the fragment of the selected tab is told; the other keeps whatever mode it last
        // had.
        if(findViewById<TabLayout>(R.id.collect_tab).selectedTabPosition==0){
            collectfgt.setEditMode(findViewById<TextView>(R.id.title_right).text==COMPLETE)
        }else{
            backfgt.setEditMode(findViewById<TextView>(R.id.title_right).text==COMPLETE)
        }
    }
    var EDIT:String="编辑"
    var COMPLETE:String="完成"
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * On a page change the label follows that page's fragment: bottomState VISIBLE shows COMPLETE,
     * and any other value or page shows EDIT.
     */
    override fun onPageSelected(position: Int) {
        if(position==0){
            if(collectfgt.getBottomState()==View.VISIBLE){
                findViewById<TextView>(R.id.title_right).text=COMPLETE
                return
            }
        }
        // Position 0 with a bottom state other than VISIBLE falls through both checks and ends at
        // EDIT.
        if(position==1){
            if(backfgt.getBottomState()==View.VISIBLE){
                findViewById<TextView>(R.id.title_right).text=COMPLETE
                return
            }
        }
        findViewById<TextView>(R.id.title_right).text=EDIT
    }
}
