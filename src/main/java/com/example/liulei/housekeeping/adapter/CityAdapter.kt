/*
 * Lists cities with a letter header on the first city of each run of equal initials. Initials are
 * worked out once, at construction, from the GB2312 code of each name's first character. cityMap
 * records where each letter first appears, for the index bar.
 */
package com.example.liulei.housekeeping.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.example.liulei.housekeeping.Entity.City
import com.example.liulei.housekeeping.R

//城市列表，按城市名拼音首字母分组（不改变顺序）
class CityAdapter(var context: Context, var list: ArrayList<City>) : BaseAdapter() {
    private val letters = list.map { letter(it.name) }
    private val cityMap = HashMap<String, Int>()

    init {
        // getOrPut keeps the first index, so initials A, A, B give A=0 and B=2.
        letters.forEachIndexed { i, l -> cityMap.getOrPut(l) { i } }
    }

    //字母 -> 该字母第一个城市的位置
    fun getCityMap(): Map<String, Int> = cityMap

    //GB2312一级汉字按拼音排序，各首字母的第一个字为界
    private fun letter(name: String): String {
        val c = gb(name.substring(0, 1))
        // Picks the last boundary whose code is not above the character's code. Each name must
        // start with a character that encodes to two GB2312 bytes.
        return "ABCDEFGHJKLMNOPQRSTWXYZ"[FIRST.indices.last { c >= gb(FIRST.substring(it, it + 1)) }].toString()
    }

    /**
     * Combines the two bytes big-endian: 0xB0 and 0xA1 give 0xB0A1, which is 45217.
     */
    private fun gb(s: String) = s.toByteArray(charset("GB2312")).let { (it[0].toInt() and 0xff shl 8) or (it[1].toInt() and 0xff) }

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_city, parent, false)
        val letter_tv = view.findViewById<TextView>(R.id.item_city_letter_tv)
        letter_tv.text = letters[position]
        letter_tv.visibility = if (position == 0 || letters[position - 1] != letters[position]) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.item_city_name_tv).text = list[position].name
        return view
    }

    companion object {
        private const val FIRST = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝"
    }
}
