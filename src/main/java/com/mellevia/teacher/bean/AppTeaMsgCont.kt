/*
 * Serializable message holder that pairs text content with optional class details.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

class AppTeaMsgCont: Serializable {
    val classdata: Classdata? = null
    val content: String? = null
}
