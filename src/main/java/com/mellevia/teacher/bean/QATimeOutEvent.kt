package com.mellevia.teacher.bean

/**
 * 答题超时
 */
class QATimeOutEvent
