/*
 * Caches the title and description text views of a header row, looking each up once by id in init
 * so binding code can set their text directly.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mellevia.teacher.R

/**
 * 标题viewholder
 */
internal class GoodCourseHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var titleTextView: TextView
    lateinit var descTextView: TextView

    init {
        if (itemView != null) {
            titleTextView = itemView.findViewById(R.id.titleTextView)
            descTextView = itemView.findViewById(R.id.descTextView)
        }
    }
}
