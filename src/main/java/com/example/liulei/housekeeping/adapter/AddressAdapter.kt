/*
 * Renders Address records as rows showing receiver, phone, area with a square-metre suffix, the
 * joined address and a default-address label. Each row has delete, edit, default-label and
 * whole-row taps. Each tap is passed to a single OnAdapterListener as a string tag ("delete",
 * "edit", "select" or "click") together with the row position captured at bind time. The caller
 * must register that listener through setOnAdapterLisetner before any row can be tapped.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Address
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.me.EditAddressAty

import java.util.ArrayList

class AddressAdapter(var context: Context, var list: ArrayList<Address>) : RecyclerView.Adapter<AddressAdapter.MyViewHolder>(), View.OnClickListener {

    /**
     * lateinit: if no listener has been set, the first tap on any row throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: AddressAdapter.OnAdapterListener

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.item_address_tv_edit_tv -> context.startActivity(Intent(context, EditAddressAty::class.java))
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder?, position: Int) {
        val address = this.list.get(position)
        holder?.name_tv?.text = address.receiver
        holder?.phone_tv?.text = address.phone
        // areasize is appended to the unit as plain text, so "80" shows as "80㎡".
        holder?.area_tv?.text = address.areasize + "㎡"
        // The four parts are joined with no separator, so province, city, area and realarea run
        // together in one string.
        holder?.address_tv?.text = address.province + address.city + address.area + address.realarea
        // is_select() of "0" marks the default address. Any other value gets the "set as default"
        // label and an unselected state.
        if (address.is_select == "0") {
            holder?.select_cb?.text = "默认地址"
            // isSelected switches the label's selected state, which drives any state-dependent
            // drawable or colour in the layout.
            holder?.select_cb?.isSelected = true
        } else {
            holder?.select_cb?.text = "设为默认"
            holder?.select_cb?.isSelected = false
        }

        holder?.edit_tv?.setOnClickListener(this)
        holder?.delete_tv?.setOnClickListener(this)
        holder?.select_cb?.setOnClickListener(this)
        holder?.item_address_lay?.setOnClickListener(this)

        // Each tap reports the position from this bind. The list is not changed here, so acting on
        // the tap, such as removing an item, is left to the listener.
        holder?.delete_tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener.OnClick("delete", position)
            }
        })

        holder?.edit_tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener.OnClick("edit", position)
            }

        })

        holder?.select_cb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tapping the label of the current default address does nothing, so "select" is
                // only sent for non-default addresses.
                if (address.is_select != "0") {
                    listener.OnClick("select", position)
                }
            }
        })

        holder?.item_address_lay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener.OnClick("click", position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        return MyViewHolder(view)
    }

    /**
     * This is the only place the lateinit listener gets its value; call it before the adapter's
     * rows are shown.
     */
    fun setOnAdapterLisetner(listener: OnAdapterListener) {
        this.listener = listener
    }

    interface OnAdapterListener {
        fun OnClick(type: String, position: Int)
    }

    /**
     * Caches a row's views, looked up once when the row is inflated so that rebinding does not
     * search the layout again. select_cb is a plain TextView used as a toggle through isSelected.
     */
    class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var edit_tv: TextView
        var name_tv: TextView
        var phone_tv: TextView
        var area_tv: TextView
        var address_tv: TextView
        var select_cb: TextView
        var delete_tv: TextView

        var item_address_lay: LinearLayout

        init {
            edit_tv = itemview.findViewById(R.id.item_address_tv_edit_tv)
            name_tv = itemView.findViewById(R.id.item_address_name_tv)
            phone_tv = itemview.findViewById(R.id.item_address_phone_tv)
            area_tv = itemview.findViewById(R.id.item_address_area_tv)
            address_tv = itemview.findViewById(R.id.item_address_tv)
            select_cb = itemview.findViewById(R.id.item_address_select_cb)
            delete_tv = itemView.findViewById(R.id.item_address_delete_tv)
            item_address_lay = itemview.findViewById(R.id.item_address_lay)
        }
    }

}
