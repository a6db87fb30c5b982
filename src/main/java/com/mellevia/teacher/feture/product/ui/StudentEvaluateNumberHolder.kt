/*
 * Caches a count text view and a teacher evaluation layout from one list row, found once at
 * construction so later binding reuses them.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.mellevia.teacher.R

class StudentEvaluateNumberHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var tv_evaluateNumber : TextView
    lateinit var ll_teacher_evaluate : LinearLayout

    init {
        // A null view leaves both fields unset, and reading either then throws.
        if (itemView != null) {
            tv_evaluateNumber = itemView.findViewById(R.id.tv_evaluateNumber)
            ll_teacher_evaluate = itemView.findViewById(R.id.ll_teacher_evaluate)
        }
    }

}
