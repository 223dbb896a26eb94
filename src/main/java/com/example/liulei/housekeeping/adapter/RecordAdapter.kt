/*
 * Shows a list of Record entries, each row inflated from item_record with three text fields and a
 * nested vertical RecyclerView. When a row is bound, the nested list gets a RecordServerAdapter
 * over that record's serverlist, so each record row shows its own server entries through the
 * second adapter. The outer list is read by position on every bind, and its size is the item
 * count.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Record
import com.example.liulei.housekeeping.R

import java.util.ArrayList

class RecordAdapter(var context: Context, var list: ArrayList<Record>):RecyclerView.Adapter<RecordAdapter.MyHolder>(){
    override fun onBindViewHolder(holder: MyHolder?, position: Int) {
        // A recycled holder keeps the divider it got the first time it was bound. Adding one only
        // when none exists stops dividers from stacking up on every rebind.
        holder ?.recy ?.let { if (it.itemDecorationCount == 0) it.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL)) }
        // The animator and layout manager are new objects on each bind, and they replace whatever
        // the reused holder had before.
        holder ?.recy ?.itemAnimator = DefaultItemAnimator()
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        holder ?.recy ?.layoutManager = manager
        // A fresh inner adapter is built on each bind, so the nested list matches the record at
        // this position even after the holder is reused for another record.
        holder ?.recy ?.adapter = RecordServerAdapter(context,list[position].serverlist)
        holder?.item_record_kdorderid_tv?.text="快递编号："+list[position].kdorderid
        holder?.item_record_nums_tv?.text="发票数量："+list[position].nums
        holder?.item_record_name_tv?.text=list[position].name
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        var view:View = LayoutInflater.from(context).inflate(R.layout.item_record,parent,false)
        return MyHolder(view)
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var recy: RecyclerView = itemView.findViewById<RecyclerView>(R.id.item_record_recy)
        var item_record_kdorderid_tv: TextView = itemView.findViewById<TextView>(R.id.item_record_kdorderid_tv)
        var item_record_nums_tv: TextView = itemView.findViewById<TextView>(R.id.item_record_nums_tv)
        var item_record_name_tv: TextView = itemView.findViewById<TextView>(R.id.item_record_name_tv)

    }
}
