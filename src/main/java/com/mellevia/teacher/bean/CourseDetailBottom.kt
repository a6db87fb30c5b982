package com.mellevia.teacher.bean

data class CourseDetailBottom(var tip: String)
