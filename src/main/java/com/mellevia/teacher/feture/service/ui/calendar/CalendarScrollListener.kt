package com.mellevia.teacher.feture.service.ui.calendar

import android.support.v7.widget.RecyclerView

/**
 * The day strip's scroll listener. The PagerSnapHelper attached beside it already keeps one week
 * in view, and ServiceListAdapter's own listener reports the week shown, so it adds nothing.
 */
class CalendarScrollListener : RecyclerView.OnScrollListener()
