/*
 * Holds ct_id and ct_name with a mutable checked flag that starts false; Serializable.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

data class RespClassType(var checked:Boolean=false,var ct_id:String,var ct_name:String):Serializable
