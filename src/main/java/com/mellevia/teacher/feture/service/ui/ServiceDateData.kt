/*
 * Holds one month row's label, time and tip styling; getTimeStr formats epoch milliseconds with
 * the shared year-month pattern.
 */
package com.mellevia.teacher.feture.service.ui

import java.text.SimpleDateFormat

class ServiceDateData(
   var date:String,
   var timeInMills: Long,
   var tipStr:String,
   var tipBgColor:Int
) {

    companion object {
        val simpleDateFormat = SimpleDateFormat("yyyy年M月")

        fun getTimeStr(time: Long = System.currentTimeMillis()): String {
            return simpleDateFormat.format(time)
        }
    }

    // The tip is shown only for the current month
    fun isTipVisable(): Boolean{
        // Plain string equality, so date must be built with that same pattern to ever match.
        return date== getTimeStr()
    }

}
