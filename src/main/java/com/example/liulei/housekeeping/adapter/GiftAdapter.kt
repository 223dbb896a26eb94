/*
 * Binds Gift entries to cards that show a banner image loaded by Glide from banner8, a
 * struck-through price, the money value and the name. The banner size comes from a screen width
 * read once, when the adapter is built, and every bind reuses it.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.liulei.housekeeping.Entity.Gift
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ScreenUtils

import java.util.ArrayList

class GiftAdapter(var context: Context, var list: ArrayList<Gift>) : RecyclerView.Adapter<GiftAdapter.MyHolder>() {
    /**
     * Screen width from ScreenUtils, cached at construction.
     */
    var width = ScreenUtils.getScreenWidth(context)

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        // The banner is 3/5 of the screen width wide and half that high, with integer division: a
        // width of 1080 gives 648 by 324.
        holder?.img?.setLayoutParams(RelativeLayout.LayoutParams(width * 3 / 5, width * 3 / 10));
        var bean = list.get(position)
        Glide.with(context).load(bean.banner8).into(holder?.img)
        holder?.price_tv?.setText(bean.price)
        holder?.money_tv?.setText(bean.money)
        holder?.name_tv?.setText(bean.name)
        // Strike through the original price
        holder?.price_tv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Assigning flags replaces the whole flag set, so after this line the price text is drawn
        // with strike-through plus anti-aliasing.
        holder?.price_tv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false)
        return MyHolder(view)
    }

    /**
     * Looks up each view once per inflated row, so later binds reuse these references.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.item_gift_banner_img)
        var price_tv: TextView = itemView.findViewById(R.id.item_gift_price_tv)
        var money_tv: TextView = itemView.findViewById(R.id.item_gift_money_tv)
        var name_tv: TextView = itemView.findViewById(R.id.item_gift_name_tv)
        var time_tv: TextView = itemView.findViewById(R.id.item_gift_time_tv)

    }
}
