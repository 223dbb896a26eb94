/*
 * Shows selectable Drawa entries in a RecyclerView; each row has a name, a quantity with its unit,
 * an amount in yuan, a time and a Glide-loaded icon. Each Drawa's select flag decides the state of
 * its checkbox: binding copies the flag to the box. A tap flips the flag, refreshes every row and
 * then tells the registered onClickListener the row's position. setOnClickListener must run before
 * the first checkbox tap.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.example.liulei.housekeeping.Entity.Drawa
import com.example.liulei.housekeeping.R

class DrawaAdapter(
    var context: Context,
    var list: ArrayList<Drawa>, var manager: RequestManager
) : RecyclerView.Adapter<DrawaAdapter.MyHolder>() {

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var item_drawa_cb: CheckBox
        lateinit var item_drawa_img: ImageView
        lateinit var item_drawa_name_tv: TextView
        lateinit var item_drawa_money_tv: TextView
        lateinit var item_drawa_num_tv: TextView
        lateinit var item_drawa_time_tv: TextView

        init {
            item_drawa_cb = itemView.findViewById(R.id.item_drawa_cb)
            item_drawa_img = itemView.findViewById(R.id.item_drawa_img)
            item_drawa_name_tv = itemView.findViewById(R.id.item_drawa_name_tv)
            item_drawa_money_tv = itemView.findViewById(R.id.item_drawa_money_tv)
            item_drawa_num_tv = itemView.findViewById(R.id.item_drawa_num_tv)
            item_drawa_time_tv = itemView.findViewById(R.id.item_drawa_time_tv)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_drawa, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {

        var drawa = list[position]

        holder?.item_drawa_name_tv?.setText(drawa.name)
        // Quantity and unit are joined with no space, e.g. servernums 2 and danwei "h" give "2h".
        holder?.item_drawa_num_tv?.setText("${drawa.servernums}${drawa.danwei}")
        holder?.item_drawa_money_tv?.setText("${drawa.money}元")
        holder?.item_drawa_time_tv?.setText(drawa.time)
        // Set on every bind because a recycled holder still shows the previous row's checked
        // state.
        holder?.item_drawa_cb?.isChecked= drawa.select
        // Glide crops the icon to fill the image view; the RequestManager passed in ties these
        // loads to its owner's lifecycle.
        manager.load(drawa.icon).centerCrop().into(holder?.item_drawa_img)

        holder?.item_drawa_cb?.setOnClickListener {
            // The model is flipped first, then notifyDataSetChanged rebinds all rows so each
            // checkbox matches its select flag before the listener runs and reads the new
            // selection.
            drawa.select=!drawa.select
            notifyDataSetChanged()
            listener.onClick(position)
        }
    }

    /**
     * Reading this before setOnClickListener has run throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: onClickListener

    fun setOnClickListener(listener: onClickListener) {
        this.listener = listener
    }

    interface onClickListener {
        fun onClick(position: Int)
    }
}
