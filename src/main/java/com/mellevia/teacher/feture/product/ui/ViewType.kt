package com.mellevia.teacher.feture.product.ui

/**
 * Each value must stay distinct so that every row type maps to one holder. The divider types sit
 * at 101 and above, apart from the item types.
 */
object ViewType {
    const val ITEM_COURSE = 0
    const val ITEM_COURSE_TITLE=1
    const val ITEM_COURSE_TABLE=2
    const val ITEM_GOOD_COURSE=3
    const val ITEM_COUNP = 4
    const val ITEM_ACT = 5
    const val ITEM_COURSE_BOTTOM = 6     // 点击更多课程
    const val ITEM_IMG_DESC = 7          // 服务简介
    const val ITEM_NEXT_CLASS = 8            // 下一堂课
    const val ITEM_BOLD_TITLE = 10         // 黑体字title
    const val ITEM_CLASS_SERVICE = 11      // 课程服务
    const val ITEM_EVALUATION = 12         // 使用评价
    const val ITEM_GOOD_COURSE_TITLE = 13  // 优秀课程 - 标题
    const val ITEM_TEACHER_EVALUATE_TITLE = 14  // 老师评价 - 标题
    const val ITEM_TEACHET_EVALUATE_LIST = 15   // 老师评价 -列表
    const val STUDENT_EVALUATE_NUMBER = 16   // 学生评价 - 数量
    const val STUDENT_EVALUATE_EMPTY_IMAGE = 17   // 学生评价 - 空图片


    const val ITEM_DIVIDER1 = 101            // 分割区域1


    const val ITEM_DIVIDER10 = 110            // 分割区域10

}
