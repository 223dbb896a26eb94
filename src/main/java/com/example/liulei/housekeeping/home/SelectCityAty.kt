/*
 * Shows a list of cities fetched from the server, lets the user jump through it by letter, and
 * returns the tapped city to the caller as an activity result. Initialize reads the current city
 * name and creates empty lists. RequestData shows a progress dialog and asks Index for the city
 * list with this activity as the callback. onComplete parses the reply into mList and attaches the
 * adapter. After that, the letter bar and item clicks both read that adapter and list.
 */
package com.example.liulei.housekeeping.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView

import com.example.liulei.housekeeping.Entity.City
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.QuickLocationBar
import com.example.liulei.housekeeping.adapter.CityAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.Index

import kotlinx.android.synthetic.main.aty_select_city.*

import org.json.JSONArray
import org.json.JSONException

class SelectCityAty : BaseAty() {
    lateinit var city_name: String
    private var index: Index? = null
    lateinit var mList: ArrayList<City>
    lateinit var mList_pinyin: ArrayList<String>
    private lateinit var adapter: CityAdapter


    override fun Initialize() {
        // The caller passes the current city under "city_name"; init shows it in the header.
        city_name = intent.getStringExtra("city_name")
        index = Index()
        mList = ArrayList()
        mList_pinyin = ArrayList()
    }

    override fun GetLayoutResId(): Int = R.layout.aty_select_city

    override fun RequestData() {
       showProgressDialog()
        // The reply comes back through onComplete, which picks it out by its request URL.
        index?.citylist(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_tv?.text ="城市定位"
        init()
    }

    fun init() {
        select_city_address.text = "当前城市：$city_name"
        city_quicklocationbar
                .setOnTouchLitterChangedListener(LetterListViewListener())
        city_quicklocationbar.setTextDialog(city_dialog)
        // The position indexes mList directly, which lines up because the adapter was built from
        // that same list.
        select_city_lv.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent()
                intent.putExtra("city_id", mList.get(position).id)
                intent.putExtra("city_name", mList.get(position).name)
                // The caller receives "city_id" and "city_name" with RESULT_OK.
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }


    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.citylist)) {
            try {
                val jsonArray = JSONArray(jsonStr)
                // Each array element is parsed into a City for mList, then parsed again so only
                // its name goes to mList_pinyin. Both lists therefore keep the same order.
                for (i in 0 until jsonArray.length()) {
                    mList.add(City.fromJson(jsonArray.getJSONObject(i)))
                    mList_pinyin.add(City.fromJson(jsonArray.getJSONObject(i)).name)
                }
                adapter = CityAdapter(this, mList)
                select_city_lv.adapter = adapter
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private inner class LetterListViewListener : QuickLocationBar.OnTouchLetterChangedListener {
        override fun touchLetterChanged(s: String) {
            Log.e("ssss  ", s)
            // Looks up the touched letter in the adapter's letter-to-position map. A letter with
            // no entry gives null, and the list stays where it is.
            val position = adapter.getCityMap().get(s)
            if (position!=null) {
                select_city_lv.setSelection(position)
            }
        }
    }
}
