/*
 * A request body holding only the teacherId string.
 */
package com.mellevia.teacher.data.protocol

data class TeacherInfoReq(val teacherId: String)
