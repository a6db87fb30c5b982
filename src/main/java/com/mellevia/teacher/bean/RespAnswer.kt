package com.mellevia.teacher.bean

/**
 * One exam question with its options; answerStr holds the chosen option's letter.
 */
class RespAnswer {
    var ques_id: String = ""
    var ques_caption: String = ""
    var answerStr: String? = null
    var quesionItemList: List<QuestionOptionItem> = ArrayList()

    /** The chosen letter as a 1-based index (A is 1); -1 when unanswered. */
    fun charToByteAscii2Int(): Int = if (answerStr.isNullOrEmpty()) -1 else answerStr!![0].code - 'A'.code + 1
}
