/*
 * Mutable pair of an area id and name; equality compares both fields.
 */
package com.mellevia.teacher.data.protocol

data class PublicSchoolArea(var area_id: String, var area_name: String)
