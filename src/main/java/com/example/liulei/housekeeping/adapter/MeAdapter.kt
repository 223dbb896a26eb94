/*
 * Lists menu entries as rows that each pair an icon with a label, and reports which row's label
 * was tapped. list and imgs are parallel arrays read at the same index. The count comes from list
 * alone, so imgs needs at least as many entries or binding throws ArrayIndexOutOfBoundsException.
 * SetOnMeItemClickListener must run before the first tap.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.liulei.housekeeping.R

class MeAdapter(var context: Context, var list: Array<String>, var imgs: Array<Int>) : RecyclerView.Adapter<MeAdapter.ViewHolder>() {
    private lateinit var onMeItemClickListener: OnMeItemClickListener

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // imgs holds drawable resource ids matching the labels by index.
        holder?.img?.setImageResource(imgs[position])
        holder?.tv?.text = list[position]
        // Only the text view is clickable, so a tap on the icon does nothing.
        holder?.tv?.setOnClickListener { onMeItemClickListener.OnClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_me, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.item_me_img)
        var tv: TextView = itemView.findViewById(R.id.item_me_tv)
    }

    fun SetOnMeItemClickListener(onMeItemClickListener: OnMeItemClickListener) {
        this.onMeItemClickListener = onMeItemClickListener
    }

    /**
     * Receives the tapped row's index into list and imgs.
     */
    interface OnMeItemClickListener {
        fun OnClick(position: Int)
    }


}
