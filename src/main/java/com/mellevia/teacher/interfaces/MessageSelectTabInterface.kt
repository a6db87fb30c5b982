/*
 * Listener contract called with the message type string when a tab is selected.
 */
package com.mellevia.teacher.interfaces

/**
 * 选择Tab监听
 */
interface MessageSelectTabInterface {
    fun selectTab(app_tea_msg_type: String)
}
