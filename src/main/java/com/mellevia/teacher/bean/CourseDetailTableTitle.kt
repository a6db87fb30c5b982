package com.mellevia.teacher.bean

data class CourseDetailTableTitle(var title: String)
