/*
 * Holds the views of one teacher evaluation list row, from the student's picture and names to the
 * rating, score, text and tag layout. The constructor finds each one by id a single time, so an
 * adapter binding rows can fill them without searching the view tree again.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.mellevia.teacher.widgets.RatingBarView
import com.mellevia.teacher.widgets.tag.FlowTagLayout

class TeacherEvaluateListHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

    lateinit var riv_student_icon: RoundedImageView
    lateinit var tv_student_name: TextView
    lateinit var tv_course_name: TextView
    lateinit var rb_rating: RatingBarView
    lateinit var tv_score: TextView
    lateinit var tv_evaluation: TextView
    lateinit var fl_tag: FlowTagLayout

    init {
        // When itemView is null, no field is set, so any later access throws
        // UninitializedPropertyAccessException.
        if (itemView != null) {
            riv_student_icon = itemView.findViewById(R.id.riv_student_icon)
            tv_student_name = itemView.findViewById(R.id.tv_student_name)
            tv_course_name = itemView.findViewById(R.id.tv_course_name)
            rb_rating = itemView.findViewById(R.id.rb_rating)
            tv_score = itemView.findViewById(R.id.tv_score)
            tv_evaluation = itemView.findViewById(R.id.tv_evaluation)
            fl_tag = itemView.findViewById(R.id.fl_tag)
        }
    }

}
