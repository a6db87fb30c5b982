/*
 * One answer option, flagged by isSelect and tied to its question.
 */
package com.mellevia.teacher.bean

data class QuestionOptionItem(
        var isSelect: Boolean,
        var optionASIINo: String,
        var questionID: String,
        var content:String

)
