/*
 * Keeps the describeTextView found at creation, so each bind sets text without another lookup.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mellevia.teacher.R

class CourseCouponViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    lateinit var describeTextView:TextView

    init {
        describeTextView = itemView.findViewById(R.id.describeTextView)
    }
}
