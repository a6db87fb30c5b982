/*
 * Records one picked file's path, type, time value and checked flag, and is Serializable.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

class SelectImgBean(var isChecked: Boolean, var filePath: String, var time: Long, var type: String) : Serializable
