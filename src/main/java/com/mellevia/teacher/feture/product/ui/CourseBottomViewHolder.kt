/*
 * Finds courseBottomTextView once at creation and keeps it, so later binding can set its text
 * directly.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mellevia.teacher.R

class CourseBottomViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
    lateinit var courseBottomTextView:TextView

    init {
        courseBottomTextView = itemView.findViewById(R.id.courseBottomTextView)
    }
}
