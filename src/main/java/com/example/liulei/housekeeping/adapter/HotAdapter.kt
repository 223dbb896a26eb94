/*
 * Shows one square image row for each list entry and opens TypeDetailsAty when an image is tapped.
 * The adapter itself is the single click listener for every image and tells clicks apart by view
 * id. The intent it starts carries nothing about which row was tapped.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.ScreenUtils
import com.example.liulei.housekeeping.home.TypeDetailsAty

import java.util.ArrayList

class HotAdapter(var context: Context, var list: ArrayList<String>) : RecyclerView.Adapter<HotAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * Screen width read once, at construction.
     */
    var mWidth = ScreenUtils.getScreenWidth(context)

    override fun onClick(v: View?) {
        // Only clicks from item_hot_img do anything; any other id is ignored.
        when (v?.id) {
            R.id.item_hot_img -> {
                context.startActivity(Intent(context, TypeDetailsAty::class.java))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // Makes each image a square 4/5 of the screen width: a width of 1080 gives 864 by 864.
        holder?.img?.setLayoutParams(RelativeLayout.LayoutParams(mWidth * 4 / 5,mWidth * 4 / 5))
        holder?.img?.setOnClickListener(this)

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_hot, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row count follows the list size.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.item_hot_img)
    }
}
