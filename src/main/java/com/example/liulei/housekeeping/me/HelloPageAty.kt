/*
 * Runs a three-page intro: one full-screen ImageView per drawable in imgs, shown by a ViewPager
 * through MyAdapter. The activity listens to page changes and enables hello_btn only on the last
 * page, and tapping the button finishes the screen. On Lollipop and later the status bar is set to
 * white, since setStatusBarColor exists only from that API level.
 */
package com.example.liulei.housekeeping.me

import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_hello.*

class HelloPageAty : BaseAty(), ViewPager.OnPageChangeListener {
    /**
     * 实现一个引导界面
     */
    // 存放引导图片
    var imgs = arrayOf<Int>(R.drawable.ic_hello02, R.drawable.ic_hello03, R.drawable.ic_hello04)
    // Holds one ImageView per entry in imgs, in the same order; the adapter reuses these same
    // views rather than creating new ones.
    lateinit var mList: ArrayList<ImageView>
    override fun Initialize() {
        mList = ArrayList<ImageView>()
        imgs.forEach {
            val imageView = ImageView(this@HelloPageAty)
            imageView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            mList.add(imageView)
        }

    }

    override fun RequestData() {
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_hello
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 将状态栏设置为白色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色
            getWindow().setStatusBarColor(resources.getColor(R.color.white));
        }
        hello_pager.adapter = MyAdapter()
        hello_pager.addOnPageChangeListener(this)

        hello_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // With three images the last position is 2, so the button is enabled there and disabled on
        // pages 0 and 1.
        hello_btn.isEnabled = position == mList.size - 1
    }


    inner class MyAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return mList.size
        }

        /**
         * Adding at index 0 makes getChildAt(0) the view just added, which then gets the drawable
         * for this position. Returning the view itself lets isViewFromObject match it by equality.
         */
        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            container?.addView(mList[position], 0)
            val imageView = container?.getChildAt(0) as ImageView
            imageView.setImageResource(imgs[position])
            return mList[position]
        }

        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
            // Removes the same stored view, so it can be added again when the page returns.
            container?.removeView(mList[position])
        }

    }
}
