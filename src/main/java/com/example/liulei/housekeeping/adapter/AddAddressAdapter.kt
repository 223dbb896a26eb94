/*
 * Shows a list of Community entries in a RecyclerView and lets the user pick one at a time,
 * marking the picked row with an image. Binding reads each item's select flag to show or hide that
 * image. A tap on a row sets its flag, clears one other set flag, redraws every row and then
 * reports the position to the registered onClickListener. The adapter changes the list it was
 * given, so the caller sees the new selection in its own list.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Community
import com.example.liulei.housekeeping.R

import java.util.ArrayList

class AddAddressAdapter(var context: Context, var list: ArrayList<Community>) : RecyclerView.Adapter<AddAddressAdapter.NyViewHolder>() {

    /**
     * Optional; when it is null a tap still updates the selection and redraws, but nobody is told.
     */
    var listener: onClickListener? = null

    override fun onBindViewHolder(holder: NyViewHolder?, position: Int) {
        val community = this.list.get(position)
        if (community.select){
            holder?.img?.visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the image's space, so rows with and without the marker keep the same
            // layout.
            holder?.img?.visibility = View.INVISIBLE
        }

        holder?.info_name_tv?.text = community.name
        holder?.info_address_tv?.text = community.address

        // The position used here is the one captured at bind time; it stays correct because every
        // tap rebinds all rows through notifyDataSetChanged.
        holder?.rela?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                list.get(position).select = true

                // Clear the previously selected item so only one stays selected
                for (i in 0 until list.size) {
                    if (list.get(i).select){
                        if (i != position) {
                            list.get(i).select = false
                            // Stopping at the first match assumes at most one other item was
                            // selected before the tap. For example, with item 2 selected and item
                            // 5 tapped, item 5 is set, item 2 is cleared and the loop ends.
                            break
                        }
                    }
                }

                // Rebinding every row refreshes both the old and the new marker in one pass.
                notifyDataSetChanged()
                listener?.let { it.OnClick(position) }
            }
        })

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): NyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_add_address, parent, false)
        return NyViewHolder(view)
    }

    fun setOnClickListener(listener: onClickListener) {
        this.listener = listener
    }

    interface onClickListener {
        fun OnClick(position: Int)
    }

    class NyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var rela : RelativeLayout
        var img : ImageView
        var info_name_tv : TextView
        var info_address_tv : TextView


        init {
            rela = itemview.findViewById(R.id.item_add_address_rela)
            img = itemView.findViewById(R.id.item_add_img)
            info_name_tv = itemView.findViewById(R.id.item_add_info_tv)
            info_address_tv = itemView.findViewById(R.id.item_add_address_tv)
        }
    }
}
