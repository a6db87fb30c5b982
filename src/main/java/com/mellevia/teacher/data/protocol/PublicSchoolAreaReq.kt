/*
 * Single-field immutable value type holding a city_id string, used for equality and hashing.
 */
package com.mellevia.teacher.data.protocol

data class PublicSchoolAreaReq(val city_id: String)
