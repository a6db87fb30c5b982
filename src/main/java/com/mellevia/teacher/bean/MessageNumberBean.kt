/*
 * Carries two string counts, for system notifications and class reminders.
 */
package com.mellevia.teacher.bean

class MessageNumberBean {
    var sys_notify: String? = null
    var class_remind: String? = null
}
