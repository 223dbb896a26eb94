/*
 * Binds a list of SelectTime entries to rows of the item_time layout, showing each entry's time, a
 * status label and a highlight when selected. Row taps are not handled here; they are passed by
 * position to the onClickListener the owner registers. The adapter only reads the list, so a
 * changed highlight appears only after the owner updates the select flags and notifies the
 * adapter.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.SelectTime
import com.example.liulei.housekeeping.R

import java.util.ArrayList

class SelectTimeAdapter(context: Context, list: ArrayList<SelectTime>) :
        RecyclerView.Adapter<SelectTimeAdapter.ViewHolder>() {

    var context: Context = context
    /**
     * Holds the caller's ArrayList object itself, so entries the caller changes show after a
     * notify call.
     */
    var list: ArrayList<SelectTime> = list
    /**
     * Must be set through setOnClickListener before the first row tap, because reading an unset
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var listener: onClickListener

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {

        // attachToRoot is false so the row takes the parent's layout params while RecyclerView
        // adds the view itself.
        var view = LayoutInflater.from(context).inflate(R.layout.item_time, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.time_tv?.setText(list[position].time)

        // Only the string "0" shows the status label; INVISIBLE, unlike GONE, keeps its space so
        // every row keeps the same layout.
        if (list[position].is_ok == "0") {
            holder?.status_tv?.visibility = View.VISIBLE
        } else {
            holder?.status_tv?.visibility = View.INVISIBLE
        }

        // Both branches set a colour because rows are recycled; without the else, a reused row
        // would keep an earlier highlight.
        if (list[position].select) {
            holder?.item_time_lay?.setBackgroundColor(context.resources.getColor(R.color.yellow_title_bg))
        } else {
            holder?.item_time_lay?.setBackgroundColor(context.resources.getColor(R.color.white))
        }

        // The listener captures the position value passed to this bind call.
        holder?.item_time_lay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClick(position)
            }
        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnClickListener(listener: onClickListener) {
        this.listener = listener
    }

    interface onClickListener {
        fun onClick(position: Int)
    }

    /**
     * The three views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var status_tv: TextView = itemView.findViewById(R.id.item_time_status_tv)
        var time_tv: TextView = itemView.findViewById(R.id.item_time_tv)
        var item_time_lay: LinearLayout = itemView.findViewById(R.id.item_time_lay)
    }
}
