/*
 * Runs a booking screen where the user picks a service type and a time slot for one goods item at
 * a chosen address, then places the appointment. Initialize reads the goods, address, quantity and
 * order id from the intent, the city id from user info, and the three dates from Tools.getDate.
 * RequestData loads today's slots, and each tab change reloads slots for its date through
 * getRequestData and user.goodcheck. onComplete fills mList_time from the reply. The order button
 * sends activetycheck with the chosen slot, and that reply sets RESULT_OK and closes the screen.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.Entity.Goods
import com.example.liulei.housekeeping.Entity.SelectTime
import com.example.liulei.housekeeping.Entity.Xinghao
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.DividerItemDecoration
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.Tools
import com.example.liulei.housekeeping.adapter.MakeTypeAdapter
import com.example.liulei.housekeeping.adapter.SelectTimeAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import org.json.JSONArray

class ToMakeAty : BaseAty(),View.OnClickListener {
    fun getUser_2(): User {
        return user
    }
    /**
     * Position in mList_time of the slot the booking uses; onComplete resets it to 0 whenever a
     * new slot list arrives.
     */
    private var index = 0

    private var order_id=""
    private lateinit var goods: Goods
    private lateinit var address: Address
    var dates=""
    /**
     * A booking is sent only if slots are loaded and the slot at index is marked selected;
     * otherwise the toast asks for a time.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tomake_order_btn->{
                if (!mList_time.isEmpty()) {
                    if (mList_time[index].select) {
                        showProgressDialog()
                        // The time sent is the last requested date, a space, and the slot's time.
                        // With dates "d" and time "t" it sends "d t".
                        user.activetycheck(address.id, address.cityid, dates+" "+mList_time[index].time,order_id, this)
                        return
                    }
                }
                showToast("请选择服务时间")
            }
        }
    }
    lateinit var user: User
    lateinit var mList_time: ArrayList<SelectTime>
    lateinit var adapter: SelectTimeAdapter
    private var num = ""
    var city_id = ""

    override fun Initialize() {
        user= User()
        mList_time= ArrayList()
        goods = intent.getSerializableExtra("goods") as Goods
        Log.e("goods000",goods.toString())
        address = intent.getSerializableExtra("select_address") as Address
        num= intent.getStringExtra("num")
        order_id= intent.getStringExtra("orderid")
        // The cast throws if userInfo has no "city_id" entry or holds a non-String value there.
        city_id = application.userInfo["city_id"] as String
        date=Tools.getDate()
    }

    lateinit var date:Array<String>
    override fun RequestData() {
        getRequestData(date[0])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Every view set up here reads goods, address, num and date, so it relies on Initialize having
     * set them first.
     */
    fun init() {
        findViewById<TextView>(R.id.title_tv).text = "预约服务时间"
        findViewById<TextView>(R.id.tomake_minnum_tv).text="数量："+num
        findViewById<TextView>(R.id.tomake_name_tv).text=goods.name
        setAddressData()
        serverList()
        // Each tab's text starts with a day word and puts the date on a second line; onTabSelected
        // picks the date by matching that word, so the labels and the checks must stay in step.
        findViewById<TabLayout>(R.id.tomake_tab).addTab(findViewById<TabLayout>(R.id.tomake_tab).newTab().setText("今天\n"+date[0]))
        findViewById<TabLayout>(R.id.tomake_tab).addTab(findViewById<TabLayout>(R.id.tomake_tab).newTab().setText("明天\n"+date[1]))
        findViewById<TabLayout>(R.id.tomake_tab).addTab(findViewById<TabLayout>(R.id.tomake_tab).newTab().setText("后天\n"+date[2]))
        findViewById<TabLayout>(R.id.tomake_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when {
                    // A null tab makes the cast fail here. Any tab matching neither day word falls
                    // to date[2].
                    tab?.text?.contains("今天") as Boolean -> {
                        getRequestData(date[0])
                    }
                    tab?.text?.contains("明天") as Boolean -> {
                        getRequestData(date[1])
                    }
                    else -> {
                        getRequestData(date[2])
                    }
                }
            }
        })

        findViewById<Button>(R.id.tomake_order_btn).setOnClickListener (this)

        findViewById<RecyclerView>(R.id.tomake_recy_time).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.tomake_recy_time).itemAnimator= DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.tomake_recy_time).addItemDecoration(DividerItemDecoration(this))
        val grid_manager= GridLayoutManager(this,6)
        grid_manager.orientation=GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.tomake_recy_time).layoutManager=grid_manager
        adapter= SelectTimeAdapter(this,mList_time)
        findViewById<RecyclerView>(R.id.tomake_recy_time).adapter=adapter
        adapter.setOnClickListener(object : SelectTimeAdapter.onClickListener{
            override fun onClick(position: Int) {
                // Only slots whose is_ok is "1" can be chosen. The loop clears just the first
                // other selected slot, which is enough while at most one slot is selected at a
                // time.
                if (mList_time[position].is_ok=="1") {
                    index = position
                    mList_time[position].select = true
                    for (i in 0 until mList_time.size) {
                        if (i != position) {
                            if (mList_time[i].select) {
                                mList_time[i].select = false
                                break
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

            }

        })
    }

    /**
     * The date is stored before the request so the order button books against the day whose slots
     * are shown.
     */
    fun getRequestData(dates:String) {
        this.dates=dates
        showProgressDialog()
        user.goodcheck(goods.goodsid, dates, city_id, this)
    }

    fun setAddressData() {
        findViewById<TextView>(R.id.make_address_name_tv).text = address.receiver
        // The default label is shown when is_select is "0" and hidden for any other value.
        if (address.is_select=="0"){
            findViewById<TextView>(R.id.make_address_default_tv).visibility= View.VISIBLE
        }else {
            findViewById<TextView>(R.id.make_address_default_tv).visibility= View.GONE
        }
        findViewById<TextView>(R.id.make_user_info_address_tv).text = address.province + address.city + address.area + address.realarea
        findViewById<TextView>(R.id.make_user_info_area_tv).text = address.areasize + "m²"
    }

    fun serverList() {
        // The type list is built only when is_time is "1"; otherwise the tomake_recy view gets no
        // adapter.
        if (goods.is_time=="1") {
            findViewById<RecyclerView>(R.id.tomake_recy).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.tomake_recy).itemAnimator = DefaultItemAnimator()
            val grid_manager = GridLayoutManager(this, 2)
            grid_manager.orientation = GridLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.tomake_recy).layoutManager = grid_manager
            // The base goods is inserted at position 0 before the adapter is created, so it
            // appears as the first, preselected option.
            addMakeServer()
            val makeTypeAdapter = MakeTypeAdapter(this, goods.xinghao_list)
            findViewById<RecyclerView>(R.id.tomake_recy).adapter = makeTypeAdapter
            makeTypeAdapter.setOnClickListener(object : MakeTypeAdapter.onClickListener {
                override fun onClick(position: Int) {
                    // This uses the same single-selection rule as the time grid: mark the tapped
                    // entry and clear the first other selected one.
                    goods.xinghao_list[position].select =true
                    for (i in 0 until  goods.xinghao_list.size) {
                        if (i != position) {
                            if ( goods.xinghao_list[i].select) {
                                goods.xinghao_list[i].select = false
                                break
                            }
                        }
                    }
                    makeTypeAdapter.notifyDataSetChanged()
                }

            })
        }
    }

    /**
     * Builds a type entry from the goods' own id, price, activeprice, name and unit, with an empty
     * cityid. Each call prepends one more entry, so calling it twice would list the base goods
     * twice.
     */
    fun addMakeServer() {
        val xinghao= Xinghao()
        xinghao.select=true
        xinghao.id=goods.id
        xinghao.price=goods.price
        xinghao.money=goods.activeprice
        xinghao.goodid=goods.goodsid
        xinghao.xhname=goods.name
        xinghao.cityid=""
        xinghao.danwei=goods.danwei
        goods.xinghao_list.add(0,xinghao)
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // A goodcheck reply replaces the whole slot list. The reply must be a top-level JSON
        // array, or the JSONArray constructor throws.
        if (requestUrl.contains(ProtocolConst.goodcheck)) {
            if (!mList_time.isEmpty())
                mList_time.clear()
            // Resetting index keeps a position from a longer earlier list from pointing past the
            // end of the new one.
            index = 0
            val jsonArray= JSONArray(jsonStr)
            for (i in 0 until jsonArray.length()) {
                mList_time.add(SelectTime.fromJson(jsonArray.getJSONObject(i)))
            }
            adapter.notifyDataSetChanged()
        }else if (requestUrl.contains(ProtocolConst.activetycheck)) {
            showToast("预约成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_to_make
    }

}
