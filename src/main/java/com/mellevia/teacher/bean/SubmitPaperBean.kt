/*
 * Holds a paper caption and a report link. Both may be null.
 */
package com.mellevia.teacher.bean

class SubmitPaperBean {
    var paper_caption: String? = null
    /**
     * 报告链接
     */
    var report_url: String? = null
}
