package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.ContactUs
import com.example.liulei.housekeeping.R

import java.util.ArrayList

/**
 * Lists ContactUs names. Tapping a name reports its position to the listener.
 */
class ContactAdapter(var context: Context, var list: ArrayList<ContactUs>) : RecyclerView.Adapter<ContactAdapter.MyHolder>() {
    /**
     * lateinit: setOnClickListener must be called before any name is tapped. Otherwise the tap
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: onClickListener

    /**
     * Returns the total number of items in the data set held by the adapter.

     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        // The count follows the list size. An empty list shows no rows and never calls
        // onBindViewHolder.
        return list.size
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [RecyclerView.ViewHolder.itemView] to reflect the item at the given
     * position.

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

     * @param holder   The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        holder?.item_contact_tv?.text = list[position].name
        // Only the name text view takes taps. The handler is replaced on each bind, so a recycled
        // holder reports the position it was last bound to.
        holder?.item_contact_tv?.setOnClickListener { v ->
            listener.onClick(position)
        }
    }

    interface onClickListener {
        fun onClick(position: Int)
    }

    /**
     * Called when RecyclerView needs a new [RecyclerView.ViewHolder] of the given type to represent
     * an item.

     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.

     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.

     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     * *
     * @return A new ViewHolder that holds a View of the given view type.
     * *
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val v = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false)
        return MyHolder(v)
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created and reused on every bind.
         */
        var item_contact_tv: TextView

        init {
            item_contact_tv = itemView.findViewById(R.id.item_contact_tv)
        }
    }

    /**
     * Replaces any earlier listener. Only one receives taps at a time.
     */
    fun setOnClickListener(listener: onClickListener) {
        this.listener = listener
    }
}
