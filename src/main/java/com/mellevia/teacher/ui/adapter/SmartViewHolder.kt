package com.mellevia.teacher.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

/**
 * The holder of BaseRecyclerAdapter: a click on the row reaches the listener with the row's
 * position (the one set by setPosition for an AdapterView host, else the adapter position).
 * findViewById is called both plain and with a type argument.
 */
class SmartViewHolder(itemView: View, private val listener: AdapterView.OnItemClickListener?) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var position = -1

    init {
        if (listener != null) itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val at = if (position >= 0) position else adapterPosition
        if (at >= 0) listener?.onItemClick(null, v, at, itemId)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun findViewById(id: Int): View = itemView.findViewById(id)

    @JvmName("findViewByIdAs")
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById(id: Int): T = itemView.findViewById<View>(id) as T

    fun text(id: Int, text: CharSequence?) = apply { (findViewById(id) as TextView).text = text }

    fun textColorId(id: Int, colorRes: Int) = apply { (findViewById(id) as TextView).setTextColor(itemView.resources.getColor(colorRes)) }

    fun image(id: Int, imageRes: Int) = apply { (findViewById(id) as ImageView).setImageResource(imageRes) }
}
