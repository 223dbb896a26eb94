/*
 * Shows a list of Function entries as category rows and tracks the chosen one through each entry's
 * isSelect flag, so the list passed in is the shared state. Binding paints a selected row with a
 * red title and marker on a white background, and any other row in the backcolor resource with
 * black text. A tap clears the first selected entry, marks the tapped one, then Refresh redraws
 * every row and forwards the position to the registered onItemClickListener.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Function
import com.example.liulei.housekeeping.R

import java.util.ArrayList

class FunctionAdapter(var context: Context, var list: ArrayList<Function>) : RecyclerView.Adapter<FunctionAdapter.MyViewHolder>() {
    /**
     * Optional; while it is null, taps still move the selection but no one is told.
     */
    var itemClickListener: onItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_function, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder?, position: Int) {
        holder?.item_title?.setText(list.get(position).categoryName)
        // Both branches set all three views, so a recycled holder never keeps colors from the row
        // it showed before.
        if (list.get(position).isSelect) {
            holder?.item_view?.setBackgroundColor(Color.RED)
            holder?.item_title?.setTextColor(Color.RED)
            holder?.item_lay?.setBackgroundColor(Color.WHITE)
        } else {
            holder?.item_view?.setBackgroundColor(context.getResources().getColor(R.color.backcolor))
            holder?.item_lay?.setBackgroundColor(context.getResources().getColor(R.color.backcolor))
            holder?.item_title?.setTextColor(Color.BLACK)
        }
        holder?.item_lay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clear the previously selected item before selecting this one
                var size = list.size
                // Skips the scan when the list is empty.
                if (size - 1 >= 0) {
                    for (i in 0.rangeTo(size - 1)) {

                        // The scan stops at the first selected entry: with five items and item 2
                        // selected, tapping item 4 clears 2 and then sets 4. Tapping the row that
                        // is already selected clears it and sets it again.
                        if (list.get(i).isSelect) {
                            list.get(i).isSelect = false
                            break
                        }
                        if (i == (size - 1)) {
                            break
                        }

                    }
                }
                list.get(position).isSelect = true
                Refresh(position)
            }

        })
    }

    override fun getItemCount(): Int = list.size
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var item_lay: LinearLayout = itemView.findViewById(R.id.item_function_lay)
        var item_title: TextView = itemView.findViewById(R.id.item_function_title)
        var item_view: View = itemView.findViewById(R.id.item_function_view)
    }

    /**
     * Redraws the whole list rather than only the two rows that changed, then reports the position
     * to the listener if there is one.
     */
    fun Refresh(position: Int) {
        notifyDataSetChanged()
        if (itemClickListener != null) {
            itemClickListener?.OnClick(position)
        }
    }

    fun setOnItemClickListener(listener: onItemClickListener) {
        itemClickListener = listener
    }

    interface onItemClickListener {
        fun OnClick(position: Int)
    }
}
