/*
 * Adapter over an array of date strings that inflates one item_day view per entry. Binding only
 * logs the entry under the tag "date" and leaves the view unchanged. The holder keeps no
 * references to child views.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.liulei.housekeeping.R

class SelectDayAdapter(var context: Context, var dates: Array<String>) :
    RecyclerView.Adapter<SelectDayAdapter.ViewHolder>(){
    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        Log.e("date",dates[position])
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view:View = LayoutInflater.from(context).inflate(R.layout.item_day,parent,false)
        return ViewHolder(view)
    }
    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){

    }
}
