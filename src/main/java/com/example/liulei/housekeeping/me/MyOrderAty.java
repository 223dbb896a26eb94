/*
 * My-orders screen: five order-state tabs, each backed by its own fragment, shown in a ViewPager
 * with a TabLayout strip above it. Initialize builds fragment_list, and init, called from
 * onCreate, sets the title, attaches the adapter and links the tabs to the pager. Tab labels come
 * from mTitle by the same index as fragment_list, so the two must stay in the same order and
 * length.
 */
package com.example.liulei.housekeeping.me;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.base.BaseAty;
import com.example.liulei.housekeeping.me.order.BeenEvaFgt;
import com.example.liulei.housekeeping.me.order.PayMentFgt;
import com.example.liulei.housekeeping.me.order.ReservedFgt;
import com.example.liulei.housekeeping.me.order.ToevaFgt;
import com.example.liulei.housekeeping.me.order.WaitservedFgt;

import java.util.ArrayList;

/**
 * 我的订单
 */

public class MyOrderAty extends BaseAty implements ViewPager.OnPageChangeListener {
    @BindView(R.id.order_pager)
    public ViewPager order_pager;
    @BindView(R.id.order_tab)
    public TabLayout order_tab;
    @BindView(R.id.title_tv)
    public TextView title_tv;
    /**
     * Index i labels fragment_list entry i; getPageTitle reads it directly, so a shorter array
     * would throw for the extra pages.
     */
    String[] mTitle = {"待付款", "待预约", "待服务", "待评价", "已评价"};
    private ArrayList<Fragment> fragment_list;


    @Override
    protected void Initialize() {
        fragment_list = new ArrayList<>();
        fragment_list.add(new PayMentFgt());
        fragment_list.add(new ReservedFgt());
        fragment_list.add(new WaitservedFgt());
        fragment_list.add(new ToevaFgt());
        fragment_list.add(new BeenEvaFgt());
    }

    @Override
    protected int GetLayoutResId() {
        return R.layout.aty_my_order;
    }

    @Override
    protected void RequestData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        title_tv.setText("我的订单");

        order_pager.addOnPageChangeListener(this);
        order_pager.setAdapter(new Myadapter(getSupportFragmentManager()));
        // Must follow setAdapter: TabLayout builds its tabs from the adapter's count and page
        // titles.
        order_tab.setupWithViewPager(order_pager);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }


    /**
     * Returns the prebuilt fragments from fragment_list; FragmentPagerAdapter keeps created pages
     * in the FragmentManager and calls getItem only for a page it hasn't added yet.
     */
    class Myadapter extends FragmentPagerAdapter {

        public Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragment_list.get(position);
        }

        @Override
        public int getCount() {
            return fragment_list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }
}
