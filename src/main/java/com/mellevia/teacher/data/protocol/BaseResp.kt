/*
 * Envelope that the services here wrap each JSON payload in.
 */
package com.mellevia.teacher.data.protocol

data class BaseResp<out T>(val code: Int,
                           val flag: Boolean,
                           val message: String,
                           val data: T)
