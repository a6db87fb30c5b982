/*
 * Holds a subject's id and name with a selection flag that starts false, and is Serializable.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

data class RespSubject(
        var checked: Boolean = false,
        var subject_id: String,
        var subject_name: String
) : Serializable
