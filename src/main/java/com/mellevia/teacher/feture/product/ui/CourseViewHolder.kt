/*
 * Holds direct references to the child views of one course list row, so an adapter can fill them
 * without searching the view tree on each bind. The init block looks up every field once by its
 * resource id when the holder is created. The adapter then sets text, images and ratings on these
 * fields for each item it binds.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.widgets.RatingBarView

/**
 * 课程viewholder
 */
class CourseViewHolder(itemview: View?) : RecyclerView.ViewHolder(itemview) {
    /**
     * The fields are lateinit because init assigns them only when itemview is non-null.
     */
    lateinit var tv_courseName: TextView
    lateinit var tv_classNo: TextView
    lateinit var tv_startTime: TextView
    lateinit var tv_tag: TextView
    lateinit var tv_tag2: TextView
    lateinit var tv_campusName: TextView
    lateinit var tv_teacherName: TextView
    lateinit var tv_data: TextView
    lateinit var tv_price: TextView
    lateinit var riv_teacherImg: ImageView
    lateinit var tv_course_status: TextView
    /**
     * This field and areaLinearLayout are looked up only by this holder, not by
     * GoodCourseViewHolder.
     */
    lateinit var residueTextView: TextView

    lateinit var areaLinearLayout: LinearLayout

    lateinit var rb_teacher_rating: RatingBarView
    lateinit var tv_teacher_score: TextView

    init {
        // With a null itemview every lateinit field stays unset, and reading one later throws
        // UninitializedPropertyAccessException.
        if (itemview != null) {
            tv_courseName = itemview.findViewById<TextView>(R.id.tv_courseName)
            tv_classNo = itemview.findViewById<TextView>(R.id.tv_classNo)
            tv_startTime = itemview.findViewById<TextView>(R.id.tv_startTime)
            tv_tag = itemview.findViewById<TextView>(R.id.tv_tag)
            tv_tag2 = itemview.findViewById<TextView>(R.id.tv_tag2)
            tv_campusName = itemview.findViewById<TextView>(R.id.tv_campusName)
            tv_teacherName = itemview.findViewById<TextView>(R.id.tv_teacherName)
            tv_data = itemview.findViewById<TextView>(R.id.tv_data)
            tv_price = itemview.findViewById<TextView>(R.id.tv_price)
            riv_teacherImg = itemview.findViewById<ImageView>(R.id.riv_teacherImg)
            tv_course_status = itemview.findViewById<TextView>(R.id.tv_course_status)
            residueTextView = itemview.findViewById<TextView>(R.id.residueTextView)
            areaLinearLayout = itemview.findViewById<LinearLayout>(R.id.areaLinearLayout)
            rb_teacher_rating = itemview.findViewById<RatingBarView>(R.id.rb_teacher_rating)
            tv_teacher_score = itemview.findViewById<TextView>(R.id.tv_teacher_score)
        }
    }

}
