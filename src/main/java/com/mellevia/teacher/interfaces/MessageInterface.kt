/*
 * Callback contract for requesting unread messages of the given message type string.
 */
package com.mellevia.teacher.interfaces

interface MessageInterface {
    fun getUnReadMessage(app_tea_msg_type: String)
}
