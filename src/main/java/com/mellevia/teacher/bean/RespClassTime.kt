/*
 * Holds class_week_val and class_week_text with a checked flag defaulting to false; Serializable.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

data class RespClassTime(var checked:Boolean=false,var class_week_val: String,var class_week_text: String):Serializable
