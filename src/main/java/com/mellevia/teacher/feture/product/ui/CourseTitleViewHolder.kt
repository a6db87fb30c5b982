/*
 * Caches a title text view and a description text view found once at creation, so a title row can
 * set both strings during binding.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mellevia.teacher.R

class CourseTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var titleTextView: TextView
    lateinit var descTextView: TextView

    init {
        titleTextView = itemView.findViewById(R.id.titleTextView)
        descTextView =  itemView.findViewById(R.id.descTextView)
    }
}
