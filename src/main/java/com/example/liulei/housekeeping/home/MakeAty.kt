/*
 * Collects an order's quantity, service model and delivery address before handing them to the next
 * screen. Initialize reads the Goods from the intent, and RequestData asks the server for the
 * default address, which onComplete shows; onActivityResult replaces it when the user picks one in
 * AddressAty. The quantity lives only in make_num_tv's text, and getMoney multiplies it by price,
 * which serverList sets from the goods or the tapped model. The bottom button acts on
 * goods.is_time: "0" opens PaymentAty, "1" opens AboutTimeAty once a model is selected, and any
 * other value only shows a toast.
 */
package com.example.liulei.housekeeping.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.OrientationHelper
import android.util.Log
import android.view.View

import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.Entity.Goods
import com.example.liulei.housekeeping.Entity.Xinghao
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.MakeTypeAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.me.AddressAty

import kotlinx.android.synthetic.main.aty_make.*

import org.json.JSONObject

/**
 * 付款前填写信息
 */
class MakeAty : BaseAty(), View.OnClickListener {

    lateinit var goods: Goods
    lateinit var user: User
    private var mList: ArrayList<String>? = null
    private var city_id = ""
    /**
     * Lowest allowed quantity, taken from goods.xe in serverList; the reduce button stops here.
     */
    private var minNum = 1
    var address: Address = Address()
    /**
     * Unit price: goods.money at first, then the money of whichever model is tapped.
     */
    var price = 0.0
    /**
     * Position of the last tapped model; it starts at 0, which addMakeServer fills with the
     * pre-selected standard model.
     */
    var index = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.make_info_re -> {
                //完善地址
                val intent = Intent(this, AddressAty::class.java)
                intent.putExtra("select_address", 1)
                // Request code 11 is matched in onActivityResult to read back the chosen address.
                startActivityForResult(intent, 11)
            }
            R.id.make_reduce_tv -> {//减
                // Decrements only while above minNum: with minNum 2 and "3" shown, one tap gives 2
                // and the next is ignored.
                if (getNum() > minNum) {
                    make_num_tv.text = "${getNum() - 1}"
                    // Recomputed after the text changes because getMoney reads the count back from
                    // make_num_tv; price 50.0 and count 3 give ¥150.0.
                    make_money_tv.text = "¥${getMoney()}"
                }
            }
            R.id.make_plus_tv -> {
                // No upper bound is applied to the count.
                make_num_tv.text = "${getNum() + 1}"
                make_money_tv.text = "¥${getMoney()}"
            }
            R.id.make_time_btn -> {
                if (goods.is_time == "0") {//立即购买
                    // An empty receiver means no address was loaded or chosen, since onComplete
                    // keeps the blank Address on "[]".
                    if (address.receiver.isEmpty()) {
                        showToast("请选择地址")
                        return
                    }
                    val intent = Intent(this, PaymentAty::class.java)
                    intent.putExtra("goods", goods)
                    intent.putExtra("select_address", address)
                    intent.putExtra("money", getMoney())
                    intent.putExtra("num", getNum())
                    startActivity(intent)
                } else if (goods.is_time == "1") {
                    if (address.receiver.isEmpty()) {
                        showToast("请选择地址")
                        return
                    }
                    // The model at index must still be selected; for the standard entry from
                    // addMakeServer the id sent below is "".
                    if (goods.xinghao_list.isNotEmpty() && goods.xinghao_list[index].select) {
                        val intent = Intent(this, AboutTimeAty::class.java)
                        intent.putExtra("goods", goods)
                        intent.putExtra("select_address", address)
                        intent.putExtra("money", getMoney())
                        intent.putExtra("num", getNum())
                        intent.putExtra("xinghao_id", goods.xinghao_list[index].id)
                        startActivity(intent)
                    } else {
                        showToast("请选择服务型号")
                    }

                } else {//周期预约
                    showToast("暂未开通")
                }

            }
        }
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_make
    }

    override fun Initialize() {
        // The cast throws if the extra is missing or is not a Goods.
        goods = intent.getSerializableExtra("goods") as Goods
        Log.e("goods", goods.id)
        user = User()
        city_id = application.userInfo.get("city_id") as String
        mList = arrayListOf<String>()
    }

    override fun RequestData() {
        showProgressDialog()
        // The reply comes back through onComplete, where it is matched by request URL.
        user.getselectedarea(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        // Reads goods, so goods must already be set when onCreate calls init.
        title_tv.text = goods.name
        if (goods.is_time == "0") {//立即购买
            make_time_btn.text = "立即购买"
        } else if (goods.is_time == "1") {//预约服务时间
            make_time_btn.text = "预约服务时间"
        } else {//周期预约
            make_time_btn.text = "周期预约"
        }
        serverList()

        make_info_re.setOnClickListener(this)
        make_time_btn.setOnClickListener(this)
        make_reduce_tv.setOnClickListener(this)
        make_plus_tv.setOnClickListener(this)
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        when {
            requestUrl.contains(ProtocolConst.getselectedarea) -> {//默认地址
                // "[]" means there is no default address. address then stays an empty Address,
                // whose empty receiver blocks ordering until one is picked.
                if (jsonStr != "[]") {
                    // The reply is parsed as one JSON object holding the address fields.
                    address = Address.fromJson(JSONObject(jsonStr))
                    setAddressData()
                } else {
                    make_address_name_tv.text = "请选择地址"
                }
            }
        }
    }

    fun setAddressData() {
        make_address_name_tv.text = address.receiver
        if (address.is_select == "0") {//是默认
            make_address_default_tv.visibility = View.VISIBLE
        } else {
            make_address_default_tv.visibility = View.GONE
        }

        // The address parts are joined with no separators.
        make_user_info_address_tv.text = "${address.province}${address.city}${address.area}${address.realarea}"
        make_user_info_area_tv.text = "${address.areasize}m²"
    }

    /**
     * 初始化服务型号列表、起购数量和金额
     */
    fun serverList() {
        if (goods.is_time == "1") {//预约服务时间
            //列表展示服务型号
            price = goods.money
            // The same xe minimum applies whichever model is chosen.
            minNum = goods.xe

            val layoutManager = GridLayoutManager(this, 2)
            layoutManager.orientation= OrientationHelper.VERTICAL//设置滚动方向
            make_recy.setHasFixedSize(true)
            make_recy.itemAnimator = DefaultItemAnimator()
            make_recy.layoutManager = layoutManager
            // Runs before the adapter is built and before get(0) below, so position 0 is the
            // standard model and the list is never empty there.
            addMakeServer()
            val adapter = MakeTypeAdapter(this, goods.xinghao_list)
            make_recy.adapter = adapter
            make_minnum_tv.text = "${minNum}起拍"
            make_peice_tv.text = "${goods.xinghao_list.get(0).money}元/${goods.xinghao_list.get(0).danwei}"
            adapter.setOnClickListener(object : MakeTypeAdapter.onClickListener {
                override fun onClick(position: Int) {
                    index=position
                    // The tapped model is marked first; the loop then clears only the first other
                    // selected entry and stops, which keeps a single selection as long as no more
                    // than one was selected before.
                    goods.xinghao_list[position].select=true
                    for (i in 0..goods.xinghao_list.size-1){
                        if (i!=position&&goods.xinghao_list[i].select){
                            goods.xinghao_list[i].select=false
                            break
                        }
                    }
                    adapter.notifyDataSetChanged()
                    make_peice_tv.text="${goods.xinghao_list[position].money}元/${goods.xinghao_list[position].danwei}"
                    price=goods.xinghao_list[position].money
                    make_money_tv.text="¥${getMoney()}"
                }
            })
        } else {//立即购买
            price = goods.money
            minNum = goods.xe
            make_server_lay.visibility = View.GONE
        }
        // The count starts at minNum: xe 2 with money 30.0 shows "2" and ¥60.0.
        make_num_tv.text = "$minNum"
        Log.e("最小数量", "${getNum()}=======$minNum--------$price")
        make_money_tv.text = "¥${getMoney()}"
    }

    /**
     *获取数量
     */
    fun getNum(): Int {
        // Throws NumberFormatException if the text is not an integer; this class only ever writes
        // integers here.
        return make_num_tv.text.toString().toInt()
    }

    /**
     * 数量乘以单价
     */
    fun getMoney(): Double {
        // The count is widened to Double before multiplying by the unit price.
        return getNum() * price
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                11 -> {//地址
                    // Only a RESULT_OK reply replaces the address; cancelling keeps the previous
                    // one.
                    address = data?.getSerializableExtra("select_address") as Address
                    setAddressData()
                }
            }
        }
    }

    /**
     * 在型号列表首位添加商品的标准型号
     */
    fun addMakeServer() {
            val xinghao = Xinghao()
            xinghao.select = true
            xinghao.id = ""
            xinghao.price= goods.price
            xinghao.money= goods.money
            xinghao.goodid= goods.goodsid
            xinghao.xhname= goods.name
            xinghao.cityid= ""
            xinghao.danwei= goods.danwei
            // Inserts into the goods' own list, which is later sent in the intents, so the
            // standard entry travels with it.
            goods.xinghao_list.add(0, xinghao)
    }
}
