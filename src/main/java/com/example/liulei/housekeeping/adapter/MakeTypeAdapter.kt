/*
 * Shows each Xinghao model from a list as a selectable row with its name, price and a selection
 * mark, and sends taps back to the caller as a list position. RecyclerView calls
 * onCreateViewHolder to inflate item_make_type and onBindViewHolder to fill the row. Binding only
 * mirrors each item's select flag, because the adapter never changes that flag itself. The owner
 * must register a listener through setOnClickListener before any row is tapped.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Xinghao
import com.example.liulei.housekeeping.R

class MakeTypeAdapter(var context: Context, var list: ArrayList<Xinghao>) : RecyclerView.Adapter<MakeTypeAdapter.ViewHolder>() {
    /**
     * Stays uninitialized until setOnClickListener is called, and a tap before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: onClickListener

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_make_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val xinghao = list.get(position)
        holder?.title_tv?.text = xinghao.xhname
        // Joins amount and unit, so money 30 with danwei "次" shows as "30元/次".
        holder?.price_tv?.text = "${xinghao.money}元/${xinghao.danwei}"
        // Both branches set both views, so a recycled holder never keeps the selection look of the
        // row it showed before.
        if (xinghao.select) {
            holder?.item_make_type_img?.visibility = View.VISIBLE
            holder?.item_make_bg_re?.isSelected = true
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so row layout does not shift when
            // selection changes.
            holder?.item_make_type_img?.visibility = View.INVISIBLE
            holder?.item_make_bg_re?.isSelected = false
        }
        // Only the inner item_make_type_lay layout takes the tap, and it reports the position that
        // was current when this row was bound.
        holder?.item_make_type_lay?.setOnClickListener { listener.onClick(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title_tv: TextView = itemView.findViewById(R.id.item_make_type_title_tv)
        var price_tv: TextView = itemView.findViewById(R.id.item_make_type_price_tv)
        var item_make_bg_re: RelativeLayout = itemView.findViewById(R.id.item_make_bg_re)
        var item_make_type_img: ImageView = itemView.findViewById(R.id.item_make_type_img)
        var item_make_type_lay: LinearLayout = itemView.findViewById(R.id.item_make_type_lay)

    }

    fun setOnClickListener(listener: onClickListener) {
        this.listener = listener
    }

    interface onClickListener {
        fun onClick(position: Int)
    }
}
