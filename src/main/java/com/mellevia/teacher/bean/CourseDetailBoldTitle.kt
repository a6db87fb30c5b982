package com.mellevia.teacher.bean

data class CourseDetailBoldTitle(var title: String, var desc: String)
