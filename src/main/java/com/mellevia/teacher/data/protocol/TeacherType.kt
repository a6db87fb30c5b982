package com.mellevia.teacher.data.protocol

/**
 * An identity the teacher can log in as; type is sent as the login's teachType.
 */
data class TeacherType(val name: String, val type: String)
