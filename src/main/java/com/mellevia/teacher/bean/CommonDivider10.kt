package com.mellevia.teacher.bean

/**
 * 少儿英语课程的第一项分割线.
 */
class CommonDivider10
