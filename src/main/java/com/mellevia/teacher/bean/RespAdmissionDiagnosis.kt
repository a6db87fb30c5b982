package com.mellevia.teacher.bean

/**
 * Admission-diagnosis papers; a paper with a result_id has been taken.
 */
class RespAdmissionDiagnosis {
    var list: MutableList<RespAdmissionDiagnosisChild>? = null

    fun isListValid() = !list.isNullOrEmpty()

    class RespAdmissionDiagnosisChild {
        var paper_id: String? = null
        var paper_caption: String? = null
        var paper_timeout: String? = null
        /** The answer time in seconds. */
        var duration: Long = 0
        var result_id: String? = null
        var report_url: String? = null
    }
}
