/*
 * Finds one text view by id when the holder is created, so binding reuses it without searching
 * again.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mellevia.teacher.R

class CourseActViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    lateinit var describeTextView:TextView

    init {
        describeTextView = itemView.findViewById(R.id.describeTextView)
    }

}
