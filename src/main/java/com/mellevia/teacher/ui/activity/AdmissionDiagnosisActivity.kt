/*
 * Fills in the hooks of DiagnoseBaseActivity for the admission diagnosis list. It sets the title,
 * tells the base class the list comes from the exam source, and opens AnswerActivity for a chosen
 * paper.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.feture.exam.ExamListFragment

/**
 * 入学诊断Activity
 */
class AdmissionDiagnosisActivity : DiagnoseBaseActivity() {

    override fun initTitle() {
        setTitle("入学诊断")
        isVisibleBack(true)
    }

    override fun gotoDetailActivity(data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild) {
        val intent = Intent(this, AnswerActivity::class.java)
        // Both string extras go through templates, so a null paper_id or paper_caption arrives as
        // the text "null" rather than as a missing extra.
        intent.putExtra("paperId", "${data.paper_id}")
        intent.putExtra("paper_caption", "${data.paper_caption}")
        intent.putExtra("duration", data.duration)
        startActivity(intent)
    }

    override fun jumpFragment() {

    }

    override fun from(): Int {
        return ExamListFragment.FROM_EXAM
    }
}
