/*
 * Fills in the hooks of DiagnoseBaseActivity for the diagnosis report list. It marks the list as
 * the report source and opens a chosen report's URL in WebViewActivity under the title 诊断报告.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.feture.exam.ExamListFragment

/**
 * 诊断报告Activity
 */
class AdmissionReportActivity : DiagnoseBaseActivity() {

    override fun initTitle() {
        setTitle("诊断报告")
        isVisibleBack(true)
    }


    override fun jumpFragment() {
        // This screen is not finished here, so it stays under the diagnosis screen and back
        // returns to it.
        startActivity(Intent(this, AdmissionDiagnosisActivity::class.java))
    }

    override fun gotoDetailActivity(data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", "诊断报告")
        // report_url is passed as it is, so a null or empty value reaches WebViewActivity
        // unchanged.
        intent.putExtra("url",data.report_url)
        startActivity(intent)
    }

    override fun from(): Int {
        return ExamListFragment.FROM_REPORT
    }
}
