/*
 * Lists Help entries by their question text. Tapping a question opens QuestionAty and attaches the
 * tapped entry to the intent as an extra. The click listener is replaced on every bind, so it
 * refers to the position last bound to that holder.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Help
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.me.QuestionAty

import java.util.ArrayList

class HelpAdapter(var context: Context, var list: ArrayList<Help>) : RecyclerView.Adapter<HelpAdapter.MyHolder>() {

    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        holder?.content_tv?.setText(list.get(position).question)
        // position is fixed when the row is bound, but the list is read at that index only when
        // the tap happens.
        holder?.content_tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(context, QuestionAty::class.java)
                // The "help" key must match what QuestionAty reads.
                intent.putExtra("help", list.get(position))
                // Starts the activity straight from the adapter's context, which therefore has to
                // be able to launch activities.
                context.startActivity(intent)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_help, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content_tv: TextView = itemView.findViewById(R.id.item_help_content_tv)
    }
}
