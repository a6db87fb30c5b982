/*
 * A plain RecyclerView holder for a student evaluation row, with no cached views.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

class StudentEvaluationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
