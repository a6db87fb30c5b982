package com.mellevia.teacher.bean

/*
 * 占位底部数据
 */
class CommonBottomData
