package com.mellevia.teacher.bean

class UserMessageBean {
    /** The user agreement link. */
    var register: String? = null
    var stu_grade_name: String? = null
}
