/*
 * Mutable grade holder with nullable id and names, and a selection flag defaulting to false.
 */
package com.mellevia.teacher.bean

class GradeBean {
    var gradeId: String? = null
    var gradeName: String? = null
    var isSelect: Boolean = false
    var gradeTypeName: String? = null
}
