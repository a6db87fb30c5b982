/*
 * Immutable value type pairing an area_id with a grade_id, both plain strings.
 */
package com.mellevia.teacher.data.protocol

data class PublicSchoolNameReq(val area_id: String, val grade_id: String)
