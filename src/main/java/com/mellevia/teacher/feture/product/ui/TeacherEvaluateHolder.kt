/*
 * Caches one title text view from a list row, so binding code can set it without looking it up
 * again; a null view leaves it unset.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mellevia.teacher.R

class TeacherEvaluateHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var tvTitle: TextView

    init {
        if (itemView != null) {
            tvTitle = itemView.findViewById(R.id.tvTitle)
        }
    }
}
