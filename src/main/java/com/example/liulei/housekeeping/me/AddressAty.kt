/*
 * Lists the user's service addresses and lets them add, edit, delete or mark one as selected. When
 * the activity is opened with select_address set to 1, the user can also pick an address and
 * return it to the caller. Initialize reads that extra and creates User and the list. RequestData
 * shows a progress dialog and calls user.arealist with this activity as listener. onComplete
 * routes each answer by matching the request URL against ProtocolConst entries. Adapter actions
 * either call User methods or start MapAty or SetAddressAty with request code 6. A selection
 * change or a successful return from those screens reloads the list from the server.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.AddressAdapter
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import kotlinx.android.synthetic.main.aty_address.*

import org.json.JSONArray

class AddressAty : BaseAty(),View.OnClickListener {
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.address_add_lay ->{
                // Adding goes through MapAty, and onActivityResult reloads the list when it
                // returns RESULT_OK.
                startActivityForResult(Intent(this,MapAty::class.java),6)
            }
        }
    }

    override fun Initialize() {
        // Only the value 1 turns on picking mode; a missing extra gives 0.
        select_address = intent.getIntExtra("select_address",0)
        user= User()
        // This list is handed to AddressAdapter in setRecy. onComplete adds to, removes from and
        // clears it, then calls notifyDataSetChanged.
        mList= ArrayList()

    }

    override fun RequestData() {
        showProgressDialog()
        // Rows from the answer are appended in onComplete, so callers clear mList first when they
        // want a fresh list rather than repeated rows.
        user.arealist(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_tv.text = "服务地址"
        inits()
    }
    fun inits(){
        address_add_lay.setOnClickListener(this)
        setRecy()
    }
    fun setRecy(){
        address_recy.setHasFixedSize(true)
        address_recy.itemAnimator = DefaultItemAnimator()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        address_recy.layoutManager = layoutManager
        adapter= AddressAdapter(this,mList)
        address_recy.adapter = adapter
        adapter.setOnAdapterLisetner(object : AddressAdapter.OnAdapterListener{
            override fun OnClick(type: String, position: Int) {
                when(type){
                    "edit" ->{
                        val intent =  Intent(this@AddressAty,SetAddressAty::class.java)
                        // Address must be Serializable to be put in the intent.
                        intent.putExtra("setaddress",mList[position])
                        // Edits use the same request code 6 as adding, so a successful edit also
                        // clears the list and reloads it.
                        startActivityForResult(intent,6)
                    }
                    "delete" ->{
                        // index keeps the tapped row so the areadel branch of onComplete knows
                        // which entry to drop once the server answers.
                        index=position
                        showProgressDialog()
                        user.areadel(mList[position].id,this@AddressAty)
                    }
                    "select" ->{
                        index=position
                        // No local update happens here; when the answer arrives, onComplete clears
                        // the list and reloads it from the server.
                        user.setareaselected(mList[position].id,this@AddressAty)
                    }
                    "click" ->{
                        // Outside picking mode a plain tap on a row does nothing.
                        if(select_address==1){
                            val intent =  Intent()
                            // The chosen Address goes back in the same "select_address" key the
                            // caller used to turn picking mode on.
                            intent.putExtra("select_address",mList[position])
                            setResult(Activity.RESULT_OK,intent)
                            finish()
                        }

                    }
                }
            }


        })
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        when {
            // contains is used and when takes the first matching branch, so if one constant is
            // contained in another URL, the order of these branches decides the route.
            requestUrl.contains(ProtocolConst.arealist) ->{
                // The body must be a top-level JSON array; JSONArray throws JSONException
                // otherwise.
                val array = JSONArray(jsonStr)
                for(i in 0 until array.length()){
                    mList.add(Address.fromJson(array.getJSONObject(i)));
                }
                Log.e("长度",mList.toString()+"-----------")
                // When the answer holds no rows, the adapter is not notified.
                if(mList.isNotEmpty()){
                    adapter.notifyDataSetChanged()
                }
            }
            requestUrl.contains(ProtocolConst.areadel) ->{
                // The row is removed only after the server answers, using the position saved when
                // the delete was tapped.
                mList.removeAt(index)
                adapter.notifyDataSetChanged()
            }
            requestUrl.contains(ProtocolConst.setareaselected) ->{
                mList.clear()
               // RequestData shows the progress dialog again and appends the fresh rows to the now
               // empty list.
               RequestData()
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results trigger no reload.
        when(resultCode){
            Activity.RESULT_OK ->{
                // Only request code 6 clears the list first; any other code reloads onto the rows
                // already held.
                if(requestCode==6){
                    mList.clear()
                }

                RequestData()
            }
        }
    }
    override fun GetLayoutResId(): Int {
        return R.layout.aty_address
    }
    private lateinit var user: User
    private lateinit var mList: ArrayList<Address>
    private lateinit var adapter: AddressAdapter
    /**
     * 1 puts the screen in picking mode; any other value leaves taps without effect.
     */
    var select_address=0
    /**
     * Holds the row position for the pending delete or select request.
     */
    private var index=0


}
