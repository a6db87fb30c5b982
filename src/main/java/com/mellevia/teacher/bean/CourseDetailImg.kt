package com.mellevia.teacher.bean

data class CourseDetailImg(var imgUrl: String)
