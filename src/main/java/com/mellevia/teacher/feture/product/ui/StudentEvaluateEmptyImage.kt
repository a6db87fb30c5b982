package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 学生评价空状态viewholder
 */
internal class StudentEvaluateEmptyImage(itemView: View) : RecyclerView.ViewHolder(itemView)
