package com.mellevia.teacher.bean

/**
 * 首页分割线.
 */
class CommonDivider1
