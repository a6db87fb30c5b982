/*
 * Keeps each chip's chosen state in its item's own checked flag, so classType and selectTimeIDs
 * read the choice straight from the list. onlyAddAll sets the mode and the items and must come
 * first. The list must then hold RespClassType items in "class" mode and RespClassTime items
 * otherwise, since the click code casts every item to that type.
 */
package com.mellevia.teacher.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespClassTime
import com.mellevia.teacher.bean.RespClassType

/**
 * The chips of the search drawer: class types ("class", one chosen) or class days ("time", several
 * chosen; the first chip, "all", clears the others). A tap toggles a chip and tells the listener.
 */
class SearchResultTagAdapter<T>(private val mContext: Context) : BaseAdapter() {

    fun interface OnTagClickListener {
        fun onItemClick(position: Int, tag: String?)
    }

    private val list = mutableListOf<T>()
    private var type = ""
    private var listener: OnTagClickListener? = null

    /** The ct_id of the chosen class type. */
    val classType: String?
        get() = list.filterIsInstance<RespClassType>().firstOrNull { it.checked }?.ct_id

    /** The chosen days' class_week_val, comma-separated. */
    val selectTimeIDs: String
        get() = list.filterIsInstance<RespClassTime>().filter { it.checked }.joinToString(",") { it.class_week_val }

    /** The height in pixels of one chip. */
    val oneViewHeight: Int
        get() = mContext.resources.getDimensionPixelSize(R.dimen.tag_height)

    /**
     * Replaces the items; the mode string set here decides how taps behave in getView.
     */
    fun onlyAddAll(type: String, list: MutableList<T>) {
        this.type = type
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setClassType(type: String, ctId: String) {
        // Checks exactly the type whose ct_id matches; with no match, nothing stays checked.
        list.forEach { if (it is RespClassType) it.checked = it.ct_id == ctId }
        notifyDataSetChanged()
    }

    fun setWeekDefaultSelect(weekVal: String) {
        // Matching is exact after the split, so "1,3" checks the days whose class_week_val is "1"
        // or "3" and unchecks the rest.
        val days = weekVal.split(",")
        list.forEach { if (it is RespClassTime) it.checked = it.class_week_val in days }
        notifyDataSetChanged()
    }

    fun setOnClickItemTagClick(listener: OnTagClickListener) {
        this.listener = listener
    }

    override fun getCount() = list.size

    override fun getItem(position: Int): Any? = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new chip is inflated on every call, so convertView is never reused.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false) as TextView
        val item = list[position]
        view.text = if (item is RespClassType) item.ct_name else (item as RespClassTime).class_week_text
        view.isSelected = if (item is RespClassType) item.checked else (item as RespClassTime).checked
        view.setOnClickListener {
            if (type == "class") {
                // Single choice: only the tapped chip stays checked, and tapping it again keeps it
                // checked.
                list.forEach { (it as RespClassType).checked = it === item }
            } else {
                val time = item as RespClassTime
                // The first chip is always checked when tapped, while any other chip toggles.
                time.checked = !time.checked || position == 0
                // A tap on another chip unchecks the first, and a tap on the first unchecks all
                // the others. For example, with "all" checked, tapping Monday leaves only Monday
                // checked.
                list.forEachIndexed { i, it -> if (i == 0 && position != 0 || i != 0 && position == 0) (it as RespClassTime).checked = false }
            }
            notifyDataSetChanged()
            // The listener hears after the refresh, with the tapped chip's position and text.
            listener?.onItemClick(position, view.text.toString())
        }
        return view
    }
}
