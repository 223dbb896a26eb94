/*
 * Welcome screen that shows three full-screen images in a ViewPager, with a button that opens
 * MainAty. When Config.isfirst() returns true, it skips the pager and forwards straight to
 * MainAty. The ImageViews are created once in Initialize and reused by MyAdapter, which looks up
 * both the view and its drawable by page position. The button is enabled only while the last page
 * is selected.
 */
package com.example.liulei.housekeeping

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.example.liulei.housekeeping.Tools.Config
import com.example.liulei.housekeeping.base.BaseAty

import kotlinx.android.synthetic.main.aty_hello.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HelloAty : BaseAty(), ViewPager.OnPageChangeListener {
    lateinit var mList :ArrayList<ImageView>
    /**
     * Page order follows this array, and its three entries produce three pages.
     */
    var imgs = arrayOf(R.drawable.ic_hello02, R.drawable.ic_hello03, R.drawable.ic_hello04)
    override fun GetLayoutResId(): Int {
        return R.layout.aty_hello
    }

    override fun RequestData() {
    }

    /**
     * Creates one ImageView per drawable, but no image is set here. MyAdapter sets the drawable
     * when the page is instantiated.
     */
    override fun Initialize() {
        mList = ArrayList()
        for (i in 0 until imgs.size){
            var img = ImageView(this)
            img.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            img.scaleType = ImageView.ScaleType.FIT_XY
            mList.add(img)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor exists only from Lollipop, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.window.statusBarColor = resources.getColor(R.color.white)
        }
        // Calling finish() keeps Back from returning to this screen, and on this path the pager
        // and button are never set up.
        if (Config.isfirst()) {
            startActivity(Intent(this,MainAty::class.java))
            finish()
        }else{
            hello_pager.adapter = MyAdapter()
            //事件监听
            hello_pager.addOnPageChangeListener(this)
            hello_btn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    startActivity(Intent(this@HelloAty,MainAty::class.java))
                    finish()
                }

            })
        }
    }


    /**
     * Formats the current date as eight digits: year, month, then day.
     */
    private fun getOutTradeNo(): String {
        var simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        var date: Date = Date()
        return simpleDateFormat.format(date)
    }
    inner class MyAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View?, obj: Any?): Boolean {
            return  view == obj
        }

        override fun getCount(): Int {
            return mList.size
        }
        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            // Inserting at index 0 is what makes getChildAt(0) on the next line return this same
            // view.
            container?.addView(mList[position],0)
            val view = container?.getChildAt(0) as ImageView
            view.setImageResource(imgs[position])
            // Returns the view itself as the page key, which matches the identity check in
            // isViewFromObject.
            return  mList[position]
        }

        override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
            // Detaches the cached view so the same instance can be added again when the page is
            // recreated.
            container?.removeView(mList[position])
        }

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // With three images, only position 2 enables the button, and every earlier page disables
        // it.
        hello_btn.isEnabled =  (position == mList.size -1 )
    }
}
