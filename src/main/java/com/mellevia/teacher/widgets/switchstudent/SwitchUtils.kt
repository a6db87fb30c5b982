/*
 * Builds a SwitchTeacherPopWindow from a list of teacher types or teacher records. Each entry is
 * added to the builder in list order. An empty list returns null instead of a popup, so callers
 * must handle null.
 */
package com.mellevia.teacher.widgets.switchstudent

import android.content.Context

import com.mellevia.teacher.data.protocol.Teacher
import com.mellevia.teacher.data.protocol.TeacherType

object SwitchUtils {

    fun initTeacherTypePopWindow(mContext: Context, list: List<TeacherType>): SwitchTeacherPopWindow? {
        if(list.isEmpty()) {
            return null
        }
        val switchTeacherPopWindowBuilder = SwitchTeacherPopWindow.Builder(mContext)
        list.forEach {
            switchTeacherPopWindowBuilder.addItem(it)
        }
        return switchTeacherPopWindowBuilder.build()
    }

    /**
     * Same steps as initTeacherTypePopWindow, using the builder's addItem overload for Teacher.
     */
    fun initTeacherIdentityPopWindow(mContext: Context, list: List<Teacher>): SwitchTeacherPopWindow? {
        if(list.isEmpty()) {
            return null
        }
        val switchTeacherPopWindowBuilder = SwitchTeacherPopWindow.Builder(mContext)
        list.forEach {
            switchTeacherPopWindowBuilder.addItem(it)
        }
        return switchTeacherPopWindowBuilder.build()
    }
}
