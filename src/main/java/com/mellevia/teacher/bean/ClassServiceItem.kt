package com.mellevia.teacher.bean

/**
 * 首页产品入口的item.
 */
class ClassServiceItem
