/*
 * Lets the user choose a service time slot for a goods order on one of three days, then passes the
 * order on to PaymentTimeAty. Initialize reads the order data from intent extras and takes three
 * date strings from Tools.getDate. init needs date and address to be set already, since it builds
 * the tab labels and the address card from them. RequestData and every tab selection call
 * getRequestData, which stores the date and asks User.goodcheck for that day's slots, with this
 * activity as the callback. onComplete refills mList from the JSON reply, a slot click marks one
 * slot, and the order button sends the marked slot's time onward.
 */
package com.example.liulei.housekeeping.home

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.Entity.Goods
import com.example.liulei.housekeeping.Entity.SelectTime
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.DividerItemDecoration
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.Tools
import com.example.liulei.housekeeping.adapter.SelectTimeAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import kotlinx.android.synthetic.main.aty_about_time.*

import org.json.JSONArray

class AboutTimeAty : BaseAty(), View.OnClickListener {

    /**
     * Slots shown in the grid. The adapter holds this same list, so onComplete clears and refills
     * it in place rather than replacing it.
     */
    lateinit var mList: java.util.ArrayList<SelectTime>
    /**
     * Dates from Tools.getDate. Only indexes 0 to 2 are used, for the today, tomorrow and
     * day-after tabs.
     */
    lateinit var date: Array<String>
    lateinit var user: User
    var city_id = ""                                            // 城市ID
    lateinit var adapter: SelectTimeAdapter
    private var num: Int = 1                                    // 商品购买数量
    private var money: Double = 1.0                             // 商品金额
    private lateinit var goods: Goods                           // 商品实例
    private lateinit var address: Address                       // 地址选择实例
    /**
     * Position of the last accepted slot click. It is reset to 0 when a new day's list arrives,
     * and onClick checks the slot at this position.
     */
    private var index = 0
    /**
     * Set by getRequestData, so it always holds the most recently requested day. It is joined with
     * the slot time in the order extra.
     */
    var dates = ""                                              // 保存选择日期
    private var xh_id = ""                                      // 型号id
    /**
     * 绑定布局
     */
    override fun GetLayoutResId(): Int {
        return R.layout.aty_about_time
    }

    /**
     * 初始化数据
     */
    override fun Initialize() {
        user = User()
        mList = java.util.ArrayList<SelectTime>()
        city_id = application.userInfo["city_id"] as String
        num = intent.getIntExtra("num", 1)
        money = intent.getDoubleExtra("money", 1.0)
        goods = intent.getSerializableExtra("goods") as Goods
        address = intent.getSerializableExtra("select_address") as Address
        xh_id = intent.getStringExtra("xinghao_id")
        date = Tools.getDate()
    }

    /**
     * 请求数据
     */
    override fun RequestData() {
        // First load is today's date, which matches the first tab.
        getRequestData(date[0])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {

        title_tv.text = "预约服务时间"
        make_user_info_next_img.visibility = View.INVISIBLE
        setAddressData()
        // 日期选择
        about_time_tab.addTab(about_time_tab.newTab().setText("今天\n" + date[0]))
        about_time_tab.addTab(about_time_tab.newTab().setText("明天\n" + date[1]))
        about_time_tab.addTab(about_time_tab.newTab().setText("后天\n" + date[2]))
        about_time_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            /**
             * Called when a tab enters the selected state.
             *
             * @param tab The tab that was selected
             */
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs are told apart by a substring of their text, not by position. Any tab
                // without 今天 or 明天 falls through to date[2].
                if (tab?.text?.contains("今天") as Boolean) {
                    getRequestData(date[0])
                } else if (tab?.text?.contains("明天") as Boolean){
                    getRequestData(date[1])
                } else {
                    getRequestData(date[2])
                }

            }

            /**
             * Called when a tab exits the selected state.
             *
             * @param tab The tab that was unselected
             */
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            /**
             * Called when a tab that is already selected is chosen again by the user.
             * Some applications may use this action to return to the top level of a category.
             *
             * @param tab The tab that was reselected.
             */
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        about_times_recy.setHasFixedSize(true)
        about_times_recy.itemAnimator = DefaultItemAnimator()
        about_times_recy.addItemDecoration(DividerItemDecoration(this@AboutTimeAty))
        // Six slots per row.
        val manager = GridLayoutManager(this@AboutTimeAty, 6)
        manager.orientation = GridLayoutManager.VERTICAL
        about_times_recy.layoutManager = manager
        adapter = SelectTimeAdapter(this@AboutTimeAty, mList)
        about_times_recy.adapter = adapter
        adapter.setOnClickListener(object : SelectTimeAdapter.onClickListener {
            override fun onClick(position: Int) {
                // A slot whose is_ok is anything but "1" ignores the click and leaves the current
                // selection as it was.
                if (!mList[position].`is_ok`.equals("1")){
                    return
                }
                index = position
                mList[position].select = true
                // Clears only the first other selected slot and then stops, so at most one slot
                // stays selected. For example, clicking 4 after 2 sets 4 to true and 2 to false.
                for (i in 0 until mList.size) {
                    if (i != position) {
                        if (mList[i].select) {
                            mList[i].select = false
                            break
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
        about_time_order_btn.setOnClickListener(this)
    }


    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Only goodcheck replies rebuild the slot list.
        if (requestUrl.contains(ProtocolConst.goodcheck)) {
            if (mList.isNotEmpty()){
                mList.clear()
                // Without this reset, index could point past the end of a shorter new list.
                index = 0
            }
            // The reply body must be a top-level JSON array, with one object per slot.
            val array = JSONArray(jsonStr)
            for (i in 0 until array.length()) {
                mList.add(SelectTime.fromJson(array.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun getRequestData(dates: String) {
        // Set before the request, so the order uses the newly requested day even if it is placed
        // before the reply arrives.
        this.dates = dates
        showProgressDialog()
        user.goodcheck(goods.goodsid, dates, city_id, this)
    }

    fun setAddressData(){
        make_address_name_tv.text = address.receiver
        // The default tag is shown only when is_select equals "0".
        if(address.`is_select` == "0"){
            make_address_default_tv.visibility = View.VISIBLE
        }else{
            make_address_default_tv.visibility = View.GONE
        }
        // The address parts are joined with no separator.
        make_user_info_address_tv.text = address.province + address.city + address.area + address.realarea
        make_user_info_area_tv.text = "${address.`areasize`}m²"
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.about_time_order_btn-> {
                if (!mList.isEmpty()) {
                    // Only the slot at index is checked. After a reload, index is 0, so the order
                    // needs a fresh click on a selectable slot.
                    if (mList[index].select) {
                        val str_time = mList[index].time
                        val intent = Intent(this@AboutTimeAty, PaymentTimeAty::class.java)
                        intent.putExtra("goods", goods)
                        intent.putExtra("select_address", address)
                        intent.putExtra("money", money)
                        intent.putExtra("num", num)
                        // Sent as the date, one space, then the slot time.
                        intent.putExtra("time", "$dates $str_time")
                        intent.putExtra("xinghao_id",xh_id)
                        startActivity(intent)
                        return
                    }
                }
                // Reached when the list is empty or the slot at index is not selected.
                showToast("请选择服务时间")
            }
        }
    }
}
