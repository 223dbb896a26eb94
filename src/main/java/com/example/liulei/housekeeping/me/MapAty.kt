/*
 * Shows a Baidu map for choosing a new service address: a one-time location fix centres the map at
 * zoom 17, and each time a map move finishes, a nearby search for "小区" within 3000 m of the map
 * centre refills mList. The results are shown in map_recy, with the nearest entry pre-selected.
 * mList and loc are shared between the search callback and the button handlers. Both buttons open
 * a child screen with request code 6, and an OK result from either closes this screen with OK.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.example.liulei.housekeeping.Entity.Community
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.LocationUtils
import com.example.liulei.housekeeping.adapter.AddAddressAdapter
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_map.*

class MapAty : BaseAty(), View.OnClickListener {

    private var mPoiSearch: PoiSearch? = null
    private var mBaiduMap: BaiduMap? = null
    // Rows from the latest search; the adapter gets this same list, and getAddress reads its
    // select flags.
    private lateinit var mList: java.util.ArrayList<Community>
    // Centre of the most recent nearby search; it stays null until the first search, so the search
    // button can pass null coordinates.
    var loc: LatLng? = null

    override fun Initialize() {
        //创建pio检索实例
        mPoiSearch = PoiSearch.newInstance()
        mList = ArrayList<Community>()
    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_map
    }

    override fun RequestData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {

        title_tv.text = "新增服务地址"
        map_search_tv.setOnClickListener(this)
        map_next_btn.setOnClickListener(this)
        mBaiduMap = mmap.getMap()
        mBaiduMap?.setMyLocationEnabled(true)
        Log.e("定图", "加载完成")
        LocationUtils.getLocation(MyBDLocationListener())
        mBaiduMap?.setOnMapStatusChangeListener(listener)
        //设置pio检索实例监听器，用于监听pio检索结果
        mPoiSearch?.setOnGetPoiSearchResultListener(poiListener)
    }

    //定位
    inner class MyBDLocationListener : BDLocationListener {
        /**
         * Stops location updates only after a non-null fix. A null callback returns early and
         * leaves location running.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            Log.e("定图结果", location.toString() + "-------")
            if (location == null) {
                return
            }
            //停止定位
            LocationUtils.stopLocation()
            var locData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(100f)
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
            mBaiduMap?.setMyLocationData(locData)
            //设置地图显示范围
            var update = MapStatusUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude))
            // Zoom is set at once and the pan to the fix is then animated, so the camera lands on
            // the device position at level 17.
            mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomTo(17f))
            mBaiduMap?.animateMapStatus(update)
        }
    }

    // Runs after every search result, so the itemDecorationCount check keeps dividers from
    // stacking on repeated calls.
    fun setRecy() {
        //添加列表分割线
        if (map_recy.itemDecorationCount == 0) map_recy.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        //设置为竖直向下，默认也是竖直
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        map_recy.layoutManager = layoutManager
        map_recy.itemAnimator = DefaultItemAnimator()
    }
    /**
     * poi检索结果监听器
     */
    var poiListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiDetailResult(result: PoiDetailResult) {

        }

        override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {

        }

        // The list is cleared before the null check, so a result with no POIs shows an empty list
        // instead of stale rows.
        override fun onGetPoiResult(result: PoiResult) {
            mList.clear()
            //判断数据是否为空
            if (result.allPoi != null) {
                //循环遍历
                for (i in 0 until result.allPoi.size) {
                    //设置列表数据
                    var info = result.allPoi[i]
                    // Results are sorted nearest first, so index 0 is pre-selected. For example,
                    // three POIs get select flags true, false, false.
                    if (i == 0) {
                        mList.add(Community(true, info.name, info.province, info.city, info.area, info.address))
                    } else {
                        mList.add(Community(false, info.name, info.province, info.city, info.area, info.address))
                    }

                }
            }
            setRecy()
            // A new adapter is bound on every result rather than updating the old one.
            map_recy.adapter = AddAddressAdapter(this@MapAty, mList)

        }


    }

    /**
     * 检索周边
     */
    fun setPIOData(location: LatLng) {
        // The centre is remembered here so the search button can pass it on. The search asks only
        // for page 1, sorted by distance.
        loc=location
        //发起Pio检索方法
        mPoiSearch?.searchNearby(PoiNearbySearchOption()
                .keyword("小区")//检索关键字
                .sortType(PoiSortType.distance_from_near_to_far)//根据从进到远排序
                .location(location)
                .radius(3000)
                .pageNum(1))


    }

    /**
     * 地图状态改变监听器
     * 手动滑动地图更新位置
     */
    var listener = object : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChange(status: MapStatus?) {
        }

        override fun onMapStatusChangeFinish(status: MapStatus?) {
            // Searches run only when a pan or zoom ends, not during the movement, using the map
            // centre as the search point.
            setPIOData(status?.target as LatLng)
        }

        override fun onMapStatusChangeStart(status: MapStatus?) {
        }

        override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mmap.onDestroy()
        // Location is also stopped here, since the activity can be destroyed before any fix
        // arrives.
        LocationUtils.stopLocation()
        mPoiSearch?.destroy()
    }

    override fun onResume() {
        super.onResume()
        mmap.onResume()
    }

    override fun onPause() {
        super.onPause()
        mmap.onPause()
        // Location is stopped on pause, so a fix that has not arrived yet is not requested again
        // when the screen resumes.
        LocationUtils.stopLocation()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.map_search_tv -> {
                //搜索
                var intent = Intent(this, SearchAddressAty::class.java)
                intent.putExtra("lat", loc?.latitude)
                intent.putExtra("long", loc?.longitude)
                startActivityForResult(intent,6)
            }
            R.id.map_next_btn -> {
                //新增地址
                var intent = Intent(this, EditAddressAty::class.java)
                intent.putExtra("map",getAddress())
                startActivityForResult(intent,6)
            }
        }
    }
    // Returns the first row whose select flag is set. When the list is empty or nothing is
    // selected, it returns a default Community.
    fun getAddress():Community{
        var selected:Community=Community()
        for (community in mList) {
            if (community.select) {
                selected = community
                break
            }
        }
        return selected
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled. Both buttons use request code 6, so an OK from either child
        // closes this screen and reports OK to its caller.
        if(resultCode!= Activity.RESULT_OK){
            return
        }
        when(requestCode){
            6->{
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
