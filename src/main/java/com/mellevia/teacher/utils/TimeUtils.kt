/*
 * Formats durations given in seconds as clock strings, and epoch-millisecond timestamps as
 * month-day times.
 */
package com.mellevia.teacher.utils

import android.annotation.SuppressLint
import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * 秒转时间
     * */
    fun secToTime(time: Int): String {
        var timeStr = ""
        val hour: Int
        var minute: Int
        val second: Int
        // Zero or negative input gives 00:00; less than an hour gives MM:SS, for example 125 gives
        // 02:05, and longer gives HH:MM:SS, for example 3725 gives 01:02:05.
        if (time <= 0)
            return "00:00"
        else {
            minute = time / 60
            if (minute < 60) {
                second = time % 60
                timeStr = unitFormat(minute) + ":" + unitFormat(second)
            } else {
                hour = minute / 60
                // More than 99 hours, that is 360000 seconds or more, is capped at 99:59:59.
                if (hour > 99)
                    return "99:59:59"
                minute %= 60
                second = time - hour * 3600 - minute * 60
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
            }
        }
        return timeStr
    }

    fun unitFormat(i: Int): String {
        var retStr: String? = null
        // Only 0 to 9 gets a leading zero; 100 stays 100 and -5 stays -5.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i)
        else
            retStr = "" + i
        return retStr
    }

    /**
     * 传入时间戳，转换成月日时间
     */
    fun getMonthDayTime(timeString: String): String {
        return turnDateTime(timeString, "MM-dd HH:mm")
    }

    /**
     * 时间戳转时间
     *
     * @param timeString 时间戳
     * @param timeStyle  格式化样式
     */
    private fun turnDateTime(timeString: String, timeStyle: String): String {
        if (TextUtils.isEmpty(timeString)) {
            return ""
        }
        // timeString must hold milliseconds since the epoch; non-numeric text makes parseLong
        // throw NumberFormatException, and the date is shown in the device's default time zone.
        val date = Date(java.lang.Long.parseLong(timeString))
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat(timeStyle, Locale.CHINA)
        return sdf.format(date)
    }
}
