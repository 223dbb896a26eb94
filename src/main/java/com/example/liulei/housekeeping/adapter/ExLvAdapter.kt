/*
 * Feeds an expandable list of service categories: each group is a category name, and its children
 * are the entries of that category's list. Views are inflated once and reused through convertView.
 * Child icons load through the RequestManager passed in, so the caller controls that request
 * manager's lifecycle.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.example.liulei.housekeeping.Entity.Function
import com.example.liulei.housekeeping.R

//全部服务：分组为大项目，子项为小项目
class ExLvAdapter(var context: Context, var list: ArrayList<Function>, var glide: RequestManager) : BaseExpandableListAdapter() {
    override fun getGroupCount() = list.size

    override fun getChildrenCount(groupPosition: Int) = list[groupPosition].list.size

    override fun getGroup(groupPosition: Int) = list[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int) = list[groupPosition].list[childPosition]

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    /**
     * Child ids restart at 0 in every group, so they repeat across groups, and hasStableIds
     * reports false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    /**
     * Every child can be selected, so child clicks reach the list's click listener.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_exlv_group, parent, false)
        view.findViewById<TextView>(R.id.item_exlv_group_tv).text = list[groupPosition].categoryName
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_exlv_child, parent, false)
        val item = list[groupPosition].list[childPosition]
        view.findViewById<TextView>(R.id.item_exlv_child_name_tv).text = item.name
        view.findViewById<TextView>(R.id.item_exlv_child_say_tv).text = item.say
        // The new load replaces whatever image a reused view was showing.
        glide.load(item.icon).into(view.findViewById<ImageView>(R.id.item_exlv_child_img))
        return view
    }
}
