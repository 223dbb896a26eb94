/*
 * Shows a two-tab detail screen: a ViewPager holding a RechargeFgt page and a ConsumeFgt page, a
 * TabLayout labelled from mTitle by the same index, and a title-bar action that opens InvoiceAty.
 * Initialize fills the fragment list, and init() then hands it to the pager through MyAdapter.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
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
import com.example.liulei.housekeeping.me.recharge.ConsumeFgt
import com.example.liulei.housekeeping.me.recharge.RechargeFgt

class RechargeAty : BaseAty(), View.OnClickListener {
	/**
	 * Only the right title view gets this listener; a null view gives a null id, which matches no
	 * branch.
	 */
	override fun onClick(v: View?) {
		when (v?.id){
			R.id.title_right -> {
				startActivity(Intent(this, InvoiceAty::class.java))
			}
		}
	}
	
	override fun RequestData() {
	}
	
	/**
	 * Must run before init(), because reading the lateinit list_fragment before it is assigned
	 * throws UninitializedPropertyAccessException.
	 */
	override fun Initialize() {
		list_fragment = ArrayList()
		list_fragment.add(RechargeFgt())
		list_fragment.add(ConsumeFgt())
	}
	
	override fun GetLayoutResId(): Int {
		return R.layout.aty_recharge
	}
	
	private lateinit var list_fragment: ArrayList<Fragment>
	/**
	 * Titles pair with list_fragment by index; getCount comes from the fragment list, so this
	 * array needs at least that many entries.
	 */
	var mTitle: Array<String> = arrayOf("充值记录","消费记录")
	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		init()
	}
	
	fun init(){
		findViewById<TextView>(R.id.title_tv).text = "明细"
		findViewById<TextView>(R.id.title_right).text = "申请发票"
		findViewById<TextView>(R.id.title_right).setOnClickListener(this)
		findViewById<ViewPager>(R.id.recharge_pager).adapter = MyAdapter(supportFragmentManager)
		findViewById<TabLayout>(R.id.recharge_tab).setupWithViewPager(findViewById<ViewPager>(R.id.recharge_pager))
	}
	
	inner class MyAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
		/**
		 * Returns the stored instance; FragmentPagerAdapter asks only when the FragmentManager has
		 * no fragment for that position yet.
		 */
		override fun getItem(position: Int): Fragment {
			return list_fragment[position]
		}
		
		override fun getCount(): Int {
			return list_fragment.size
		}
		
		override fun getPageTitle(position: Int): CharSequence {
			return mTitle[position]
		}
	}
}
