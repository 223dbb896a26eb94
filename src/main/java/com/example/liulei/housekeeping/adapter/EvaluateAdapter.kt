/*
 * Lists Pj reviews in a RecyclerView; each row shows a five-star rating built in code, a time and
 * the review text. onCreateViewHolder inflates item_eva and caches its views. onBindViewHolder
 * clears the rating container on every bind and refills it with new ImageViews.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.liulei.housekeeping.Entity.Pj
import com.example.liulei.housekeeping.R

class EvaluateAdapter(var context: Context, var list: ArrayList<Pj>) :
    RecyclerView.Adapter<EvaluateAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var rating_lay: LinearLayout
        lateinit var time_tv: TextView
        lateinit var content_tv: TextView

        init {
            rating_lay = itemView.findViewById(R.id.item_eva_rating_lay)
            time_tv = itemView.findViewById(R.id.item_eva_time_tv)
            content_tv = itemView.findViewById(R.id.item_eva_content_tv)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_eva, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        var pj = list[position]

        // Clearing first is needed because a recycled row keeps the stars of its previous review;
        // without it the stars would pile up past five.
        holder?.rating_lay?.removeAllViews()

        // five star images, filled up to the rating level
        for (i in 1..5) {
            var view = ImageView(context)

            // Stars 1 through level are filled and the rest are empty, e.g. level 3 gives three
            // filled stars then two empty ones; a level of 0 or below gives five empty stars, and
            // 5 or above gives five filled.
            if (i<=pj.level){

                view.setImageResource(R.drawable.img_rating_show)
            }else{
                view.setImageResource(R.drawable.img_rating)
            }
            holder?.rating_lay?.addView(view)

            holder?.time_tv?.setText(pj.time)
            holder?.content_tv?.setText(pj.content)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
