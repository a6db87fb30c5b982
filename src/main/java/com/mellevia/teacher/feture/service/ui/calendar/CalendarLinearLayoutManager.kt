package com.mellevia.teacher.feture.service.ui.calendar

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * The day strip's layout: one week a page, side by side. It never scrolls vertically, so a drag
 * up or down moves the page list around it instead.
 */
class CalendarLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollVertically() = false
}
