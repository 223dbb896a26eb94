/*
 * Renders recharge history: each Rechargelog row shows the amount paid with its bonus and the
 * balance after it. onCreateViewHolder inflates item_recharge, and onBindViewHolder fills two of
 * its three text views from the log at that position. The adapter only reads list, so rows appear
 * in list order.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.liulei.housekeeping.Entity.Rechargelog
import com.example.liulei.housekeeping.R

class RechargeAdapter(var context: Context, var list: ArrayList<Rechargelog>) : RecyclerView.Adapter<RechargeAdapter.MyViewHolder>() {
    override fun onBindViewHolder(holder: MyViewHolder?, position: Int) {
        val rechargelog = list.get(position)
        // money 100 with gift 20 shows as "+100 赠送20".
        holder?.item_recharge_jl?.text = "+${rechargelog.money} 赠送${rechargelog.gift}"
        // For a log whose ye is 120, this shows "余额：120".
        holder?.item_recharge_balance?.text = "余额：${rechargelog.ye}"
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_recharge, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_recharge_title: TextView = itemView.findViewById(R.id.item_recharge_title)
        var item_recharge_balance: TextView = itemView.findViewById(R.id.item_recharge_balance)
        var item_recharge_jl: TextView = itemView.findViewById(R.id.item_recharge_jl)
    }
}
