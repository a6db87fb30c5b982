/*
 * Distinct integer codes 0 to 5 naming row kinds; TYPE_NONE marks a placeholder row.
 */
package com.mellevia.teacher.feture.service.ui

object ItemViewType{
    const val TYPE_HEAD_CARD = 0
    const val TYPE_CALENDAR = 1
    const val TYPE_TITLE = 2
    const val TYPE_CLASS = 3
    const val TYPE_DATE = 4
    const val TYPE_NONE = 5      //占位 view
}
