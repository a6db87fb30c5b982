/*
 * Looks up two text views and a button by id at creation and keeps them, so binding can fill the
 * texts and attach a click listener to the button without further lookups.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mellevia.teacher.R

class CourseNextViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    lateinit var seasonTextView: TextView
    lateinit var continueBuyBtn: Button
    lateinit var courseNameTextView: TextView

    init {
        seasonTextView = itemView.findViewById(R.id.seasonTextView)
        continueBuyBtn = itemView.findViewById(R.id.continueBuyBtn)
        courseNameTextView = itemView.findViewById(R.id.courseNameTextView)
    }


}
