/*
 * Caches the eight LinearLayout sections of this list's header row so binding code can reach each
 * one without searching the view tree again; every field is assigned once, here in init, by its
 * matching resource id.
 */
package com.mellevia.teacher.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.mellevia.teacher.R

class ServiceHeadHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var courseAttendanceLayout: LinearLayout
    lateinit var learningMaterialsLayout: LinearLayout
    lateinit var classStatusLayout: LinearLayout
    lateinit var studentEvaluationLayout: LinearLayout
    lateinit var llOnlineClass: LinearLayout
    lateinit var reportLinearLayout: LinearLayout
    lateinit var schoolSearchLinearLayout: LinearLayout
    lateinit var questionLinearLayout: LinearLayout

    init {
        // A null view skips this branch and leaves every field unset, so the first read of any
        // field throws UninitializedPropertyAccessException.
        if (itemView != null) {
            courseAttendanceLayout = itemView.findViewById(R.id.courseAttendanceLayout)
            learningMaterialsLayout = itemView.findViewById(R.id.learningMaterialsLayout)
            classStatusLayout = itemView.findViewById(R.id.classStatusLayout)
            studentEvaluationLayout = itemView.findViewById(R.id.studentEvaluationLayout)
            llOnlineClass = itemView.findViewById(R.id.llOnlineClass)
            reportLinearLayout = itemView.findViewById(R.id.reportLinearLayout)
            schoolSearchLinearLayout = itemView.findViewById(R.id.schoolSearchLinearLayout)
            questionLinearLayout = itemView.findViewById(R.id.questionLinearLayout)
        }
    }
}
