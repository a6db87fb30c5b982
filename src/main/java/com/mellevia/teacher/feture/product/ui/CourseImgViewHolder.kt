/*
 * Finds an image view and a text view once when the holder is created, so binding code can set
 * either without searching the layout again.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mellevia.teacher.R

class CourseImgViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    lateinit var describeWebView:ImageView
    lateinit var tvEmptyCourse:TextView

    init {
        describeWebView = itemView.findViewById(R.id.describeWebView)
        tvEmptyCourse = itemView.findViewById(R.id.tvEmptyCourse)
    }
}
