package com.mellevia.teacher.bean

/**
 * The home index sections; each isXValid says whether that section has rows to show.
 */
class RespIndex {
    var banner: List<RespBanner>? = null
    var indx_cat: List<RespCat>? = null
    var headline: RespHeadline? = null
    var jract: RespActivity? = null
    var parent_cls_room: RespParentClassroom? = null
    var hot_class: RespCourse? = null
    var new_class: RespCourse? = null
    var about_jr: List<RespUnderStandChild>? = null
    var act25: RespBanner? = null
    val isBannerValid get() = !banner.isNullOrEmpty()
    val isIndexCatValid get() = !indx_cat.isNullOrEmpty()
    val isHeadLineValid get() = !headline?.list.isNullOrEmpty()
    val isActValid get() = !jract?.list.isNullOrEmpty()
    val isParentValid get() = !parent_cls_room?.list.isNullOrEmpty()
}
