package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Paylog
import com.example.liulei.housekeeping.R

import java.util.ArrayList

/**
 * Display-only list of Paylog records with no click handling. The list is read on each bind, so
 * changes made by the caller need a notify call to show.
 */
class ConsumeAdapter(var context: Context, var list: ArrayList<Paylog>) : RecyclerView.Adapter<ConsumeAdapter.MyViewHolder>() {

    /**
     * Called when RecyclerView needs a new [RecyclerView.ViewHolder] of the given type to represent
     * an item.
     *
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. parent only supplies
        // layout params.
        val v = LayoutInflater.from(context).inflate(R.layout.item_consume, parent, false)
        return MyViewHolder(v)
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [RecyclerView.ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [RecyclerView.ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle effcient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: MyViewHolder?, position: Int) {
        val paylog = list[position]
        // A minus sign is put in front of whatever money holds, e.g. "30" shows "-30". With Kotlin
        // string concatenation a null value shows "-null".
        holder?.item_consume_money_tv?.text = "-"+paylog.money
        // The balance and type rows each get a fixed label prefix in front of the raw value.
        holder?.item_consume_balance_tv?.text = "余额：" + paylog.ye
        holder?.item_consume_type_tv?.text = "消费类型：" + paylog.type
        // The time is shown exactly as stored, with no formatting here.
        holder?.item_consume_time_tv?.text = paylog.time
        holder?.item_consume_name_tv?.text = paylog.name
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * All five views are looked up once per holder and then reused on every bind.
         */
        var item_consume_time_tv: TextView
        var item_consume_balance_tv: TextView
        var item_consume_money_tv: TextView
        var item_consume_type_tv: TextView
        var item_consume_name_tv: TextView


        init {
            item_consume_time_tv = itemView.findViewById(R.id.item_consume_time_tv)
            item_consume_balance_tv = itemView.findViewById(R.id.item_consume_balance_tv)
            item_consume_money_tv = itemView.findViewById(R.id.item_consume_money_tv)
            item_consume_type_tv = itemView.findViewById(R.id.item_consume_type_tv)
            item_consume_name_tv = itemView.findViewById(R.id.item_consume_name_tv)
        }
    }
}
