/*
 * One attached media item; duration, like every field, is a string.
 */
package com.mellevia.teacher.data.protocol

data class ResKey(
    val thumb: String,
    val type: String,
    val url: String,
    val duration: String
)
