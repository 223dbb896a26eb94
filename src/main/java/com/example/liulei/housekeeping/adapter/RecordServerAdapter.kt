/*
 * Renders a flat list of RecordServer entries, one item_record_server row each; RecordAdapter
 * creates one of these for each record to fill that record's nested list. Each bind copies the
 * name, a money line with a fixed label and yuan sign, and a count joined to a unit into three
 * TextViews.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.RecordServer
import com.example.liulei.housekeeping.R

import java.util.ArrayList

class RecordServerAdapter(var context: Context, var list: ArrayList<RecordServer>) :
    RecyclerView.Adapter<RecordServerAdapter.MyHolder>(){
    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        holder?.name_tv?.text=list[position].name
        holder?.money_tv?.text="共消费：¥"+list[position].money
        // The two values are concatenated as strings with no separator. For example, servernums
        // "3" and danwei "h" give "3h".
        holder?.time_tv?.text=list[position].servernums+list[position].danwei
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        var view: View = LayoutInflater.from(context).inflate(R.layout.item_record_server,parent,false)
        return MyHolder(view)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var name_tv: TextView = itemView.findViewById<TextView>(R.id.item_record_ser_name_tv)
        var time_tv: TextView = itemView.findViewById<TextView>(R.id.item_record_server_time_tv)
        var money_tv: TextView = itemView.findViewById<TextView>(R.id.item_record_ser_money_tv)
    }
}
