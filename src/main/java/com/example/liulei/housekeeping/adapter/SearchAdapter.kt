/*
 * Lists Search results as single text rows and turns a tap into navigation to a detail screen. The
 * tapped entry's is_pj flag picks the target: TypeDetailsAty when it equals "1", and
 * DetailsNopjAty otherwise. Both targets get the same three extras: the entry's id, its type, and
 * the cityid passed to the adapter.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Search
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.home.DetailsNopjAty
import com.example.liulei.housekeeping.home.TypeDetailsAty

import java.util.ArrayList

class SearchAdapter(var context: Context, var list: ArrayList<Search>, var cityid:String) :
    RecyclerView.Adapter<SearchAdapter.MyHolder>() {
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.search_tv?.text=list[position].name
        // A new listener replaces the previous one on every bind. It reads list[position] only
        // when clicked, using the position this row was bound at.
        holder.search_tv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This compares against the string "1", so any other value, including an empty or
                // missing flag, falls through to the else branch.
                if (list[position].is_pj == "1") {
                    var intent = Intent(context, TypeDetailsAty::class.java)
                    intent.putExtra("details_id", list[position].id)
                    intent.putExtra("details_type", list[position].type)
                    intent.putExtra("city_id", cityid)
                    context.startActivity(intent)
                } else {
                    var intent = Intent(context, DetailsNopjAty::class.java)
                    intent.putExtra("details_id", list[position].id)
                    intent.putExtra("details_type", list[position].type)
                    intent.putExtra("city_id", cityid)
                    context.startActivity(intent)
                }
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        var view: View = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var search_tv: TextView = itemView.findViewById<TextView>(R.id.item_search_tv)
    }

}
