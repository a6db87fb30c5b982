/*
 * Collects search filter values, mostly string IDs, that callers fill in before a query.
 */
package com.mellevia.teacher.bean

class ReqSearch {
    /**
     * This is the only field that starts as null; every other filter starts as an empty string.
     */
    var class_status: String? = null

    var curPage: String? = ""

    var gt_id: String? = ""

    var grade_id: String? = ""

    var st_id: String? = ""

    var subject_id: String? = ""

    var area_id: String? = ""
    var dept_id: String? = ""

    //是否是直播班
    var class_is_net: String? = ""
    //是否已满
    var class_is_full: String? = ""
    var ct_id: String? = ""
    var class_week_val: String? = ""
    var keyword: String? = ""
    var status: String? = ""

    //课程学科
    var class_subject_id: String? = ""
    //课程期次
    var class_season_id: String? = ""
    var res_type_id: String? = ""
}
