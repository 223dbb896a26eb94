package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.example.liulei.housekeeping.Entity.Collect
import com.example.liulei.housekeeping.R

import java.util.ArrayList

/**
 * Shows Collect entries with a name and an image. Row taps flip each entry's select flag in place
 * in this list, so the caller sees the change in its own list.
 */
class CollectAdapter(var context: Context, var list: ArrayList<Collect>, var glide: RequestManager) : RecyclerView.Adapter<CollectAdapter.MyHolder>() {
    private var listener: onClickListener? = null
    /**
     * Off by default, so taps do nothing until setSelectState(true) is called.
     */
    private var checked: Boolean = false

    interface onClickListener {
        fun onClick(position: Int)
    }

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
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // applies its layout params.
        val v = LayoutInflater.from(context).inflate(R.layout.item_collect, parent, false)
        return MyHolder(v)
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
    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        val collect = list[position]
        holder?.name_tv?.text = collect.realname
        // Set on every bind so a recycled row does not keep the previous item's highlight.
        holder?.item_collect_lay?.isSelected = collect.select
        // The image is requested again on each bind. centerCrop fills the view and trims the
        // overflow.
        glide.load(collect.images).centerCrop().into(holder?.collect_img)
        // The handler is replaced on every bind, so a recycled holder only acts for the item it
        // was last bound to.
        holder?.item_collect_lay?.setOnClickListener { v ->
            if (checked) {
                // Flips the stored flag, e.g. false becomes true. At bind time list[position] and
                // collect are the same element.
                list[position].select = collect.select.not()
                // Redraws every row so each row's selected state is read again from the flags.
                notifyDataSetChanged()
                // Called after the flip, so the listener sees the new value. Nothing is called
                // when no listener is set.
                listener?.onClick(position)
            }
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_collect_lay: LinearLayout
        var name_tv: TextView
        var collect_img: ImageView

        init {
            item_collect_lay = itemView.findViewById(R.id.item_collect_lay)
            name_tv = itemView.findViewById(R.id.item_collect_name_tv)
            collect_img = itemView.findViewById(R.id.item_collect_img)

        }
    }

    /**
     * Enables toggling the selection of an item when it is clicked.
     */
    fun setSelectState(checked: Boolean) {
        // While false, taps leave every flag unchanged and the listener is never called.
        this.checked = checked
    }

    fun setOnClickListener(listener: onClickListener) {
        this.listener = listener
    }
}
