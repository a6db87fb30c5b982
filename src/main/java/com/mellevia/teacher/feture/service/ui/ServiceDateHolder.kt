/*
 * Caches a month row's date and tip TextViews so binding can fill them without repeated lookups.
 */
package com.mellevia.teacher.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mellevia.teacher.R

class ServiceDateHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var dateTextView: TextView
    lateinit var tipTextView: TextView

    init {
        // With a null view both fields stay unset, and reading either one throws.
        if (itemView != null) {
            dateTextView = itemView.findViewById(R.id.mDateTextView)
            tipTextView = itemView.findViewById(R.id.mTipTextView)
        }
    }
}
