/*
 * Shows a grid of drawable resources as square images, each one third of the screen width. The
 * width is read once when the adapter is built, and every bound image is resized from that value.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ScreenUtils

class MemberAdapter(var context: Context, var list: IntArray) : RecyclerView.Adapter<MemberAdapter.ViewHolder>() {
    /**
     * Read only at construction, so a later change in screen width does not resize the images.
     */
    var mWidth = ScreenUtils.getScreenWidth(context)
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // Integer division gives square cells, so a 1080 px wide screen yields 360 by 360, and
        // 1081 px also yields 360.
        holder?.img?.layoutParams = LinearLayout.LayoutParams(mWidth / 3, mWidth / 3)
        // Each entry in list is used as a drawable resource id.
        holder?.img?.setImageResource(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.item_member_img)
    }
}
