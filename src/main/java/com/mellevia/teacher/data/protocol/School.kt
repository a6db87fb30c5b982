package com.mellevia.teacher.data.protocol

/**
 * 学校实体类
 */
data class School (var school_id:String, var school_name:String)
