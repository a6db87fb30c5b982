/*
 * Holds class_name and class_status with a checked flag defaulting to false; Serializable.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

data class RespClassStatus(var checked:Boolean=false,var class_name:String,var class_status:String):Serializable
