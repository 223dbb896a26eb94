/*
 * Shows a list of Yhcard coupons in a RecyclerView. onCreateViewHolder inflates item_coupon, and
 * ViewHolder looks up its views once per inflated row. onBindViewHolder then fills those views
 * from the coupon at each position. A tap on a row's item_coupon_lay is passed to the
 * OnClickListener with that row's position, so a listener has to be registered through
 * setOnClickListener before rows can be tapped.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.example.liulei.housekeeping.Entity.Yhcard
import com.example.liulei.housekeeping.R

class CouponAdapter(
        private var context: Context?,
        private var list: ArrayList<Yhcard>
) :
        RecyclerView.Adapter<CouponAdapter.ViewHolder>() {
    /**
     * Must be assigned through setOnClickListener before any row is tapped; reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnClickListener

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        var yhcard = list[position]


        // The time and minimum-spend fields are wrapped in fixed text (a validity prefix and
        // spend-threshold wording with the yuan unit); the other three fields are shown as stored.
        holder?.time_tv?.setText("有效期" + yhcard.time)
        holder?.usemoney_tv?.setText("满" + yhcard.usemoney + "元使用")
        holder?.money_tv?.setText(yhcard.money)
        holder?.useway_tv?.setText(yhcard.useway)
        holder?.name_tv?.setText(yhcard.name)

        // The listener gets the list index bound to this row, not the coupon, so the caller looks
        // the coupon up in its own list.
        holder?.item_coupon_lay?.setOnClickListener {
            listener.onClick(position)

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false)
        return ViewHolder(view!!)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    /**
     * Holds each row's views, found once per inflated view so that binding does not repeat the
     * findViewById lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

         lateinit var time_tv: TextView
         lateinit var usemoney_tv: TextView
         lateinit var money_tv: TextView
         lateinit var useway_tv: TextView
         lateinit var name_tv: TextView
         lateinit var item_coupon_lay: LinearLayout
        init {
            time_tv=view.findViewById(R.id.item_coupon_time_tv)
            usemoney_tv=view.findViewById(R.id.item_coupon_usemoney_tv)
            money_tv=view.findViewById(R.id.item_coupon_money_tv)
            useway_tv=view.findViewById(R.id.item_coupon_useway_tv)
            name_tv=view.findViewById(R.id.item_coupon_name_tv)
            item_coupon_lay=view.findViewById(R.id.item_coupon_lay)
        }

    }
}
