/*
 * Caches the title TextView of a RecyclerView row so binding code can set its text without
 * repeating the view lookup.
 */
package com.mellevia.teacher.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mellevia.teacher.R

class ServiceClassTitleHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var titleTextView: TextView

    init {
        if (itemView != null) {
            titleTextView = itemView.findViewById(R.id.titleTextView)
        }
    }
}
