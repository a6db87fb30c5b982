/*
 * File size units, listed from largest to smallest.
 */
package com.mellevia.teacher.utils

//文件大小单位
enum class FILE_SIZE_UNIT {
    M, KB, B
}
