/*
 * Holds filter type codes: one named normal marker and four numeric index-type strings.
 */
package com.mellevia.teacher.bean

object FilterType {
    const val TYPE_NORMAL: String = "TYPE_NORMAL"
    const val MELLEVIA_SCHOOL_INDEX_TYPE: String = "1"
    const val KAKA_CAT_INDEX_TYPE: String = "3"
    const val SEASON_CAT_INDEX_TYPE: String = "4"
    const val SMALL_MELLEVIA_INDEX_TYPE: String = "5"
}
