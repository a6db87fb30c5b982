package com.mellevia.teacher.feture.service.ui.calendar

import android.support.v7.widget.RecyclerView

/**
 * Keeps one page of the day strip in view: a drag that settles between two weeks (when no snap
 * helper took it) scrolls on to the week that shows more.
 */
class CalendarScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.onFlingListener != null) return
        val first = recyclerView.getChildAt(0) ?: return
        val shown = if (first.left < 0) first.right else recyclerView.width - first.left
        val position = recyclerView.getChildAdapterPosition(first)
        recyclerView.smoothScrollToPosition(if (shown * 2 >= recyclerView.width) position else position + 1)
    }
}
