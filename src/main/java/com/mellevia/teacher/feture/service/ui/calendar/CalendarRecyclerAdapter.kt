/*
 * Builds the week-by-week day strip from one anchor, the Monday of the week given to
 * setCurrentTime. Each cell's date is worked out from that anchor, its page and its column by
 * dayOf, so no list of days is kept. Dates are matched as yyyy-MM-dd strings against courseNums
 * (filled by setCourseNums) and against the map given to setCurrentTime or setmHasDateMap, to
 * label each day. setCurrentTime must come first, since before it the anchor is 0 ms. The selected
 * day is kept as a date string too, so the selection holds across rebinding and recycled rows.
 */
package com.mellevia.teacher.feture.service.ui.calendar

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.mellevia.teacher.R
import com.mellevia.teacher.feture.service.ui.ServiceCalenderData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

/**
 * The day strip: one page a week (Monday to Sunday), page CURRENT_PAGE being the week of the time
 * set by setCurrentTime; the strip is laid out reversed, so higher pages are earlier weeks. Each
 * day shows its lesson count; tapping a day selects it and reports it.
 */
class CalendarRecyclerAdapter(private val context: Context, private val listener: OnItemSelectListener) :
        RecyclerView.Adapter<CalendarRecyclerAdapter.WeekHolder>() {

    /**
     * Carries the tapped day's time in milliseconds: that date at the anchor's time of day, not
     * midnight.
     */
    class DayInfo(val time: Long)

    interface OnItemSelectListener {
        fun onItemSelect(dayInfo: DayInfo?)
    }

    class WeekHolder(val week: LinearLayout) : RecyclerView.ViewHolder(week)

    /**
     * One pattern serves today's check, the selection and the lookups in both maps, so the maps'
     * keys must use the same pattern to match.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd")
    private var mondayOfCurrentWeek = 0L
    private var selectedDay = ""
    private var mHasDateMap = HashMap<String, String>()
    private val courseNums = HashMap<String, String>()

    fun setCurrentTime(hasDataDateMap: HashMap<String, String>, now: Long) {
        mHasDateMap = hasDataDateMap
        selectedDay = dayFormat.format(now)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = now
        // With Monday as the first day, setting DAY_OF_WEEK moves back within the same week, so a
        // Sunday maps to the Monday six days earlier; the time of day is kept.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        mondayOfCurrentWeek = calendar.timeInMillis
        notifyDataSetChanged()
    }

    /**
     * Replaces the map without a refresh, so the new labels appear only on the next bind.
     */
    fun setmHasDateMap(map: HashMap<String, String>) {
        mHasDateMap = map
    }

    fun setCourseNums(list: List<ServiceCalenderData>) {
        courseNums.clear()
        // If the list has the same date twice, the later entry replaces the earlier one; no
        // refresh is made here.
        list.forEach { courseNums[it.date] = it.num }
    }

    /** The Monday of the week shown on page index, or null off the strip. */
    fun getCurrIndexTime(index: Int): Long? = if (index in 0 until itemCount) dayOf(index, 0) else null

    private fun dayOf(page: Int, day: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = mondayOfCurrentWeek
        // Higher pages go back in time: page 100 day 0 is the anchor Monday, page 101 day 0 is
        // seven days earlier, and page 99 day 6 is thirteen days later. Adding to DAY_OF_MONTH
        // rolls across month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, (CURRENT_PAGE - page) * 7 + day)
        return calendar.timeInMillis
    }

    /**
     * This gives 201 pages, 0 to 200, so CURRENT_PAGE sits in the middle with 100 weeks on each
     * side.
     */
    override fun getItemCount() = CURRENT_PAGE * 2 + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekHolder {
        val week = LinearLayout(context)
        week.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        for (i in 0 until 7) {
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.setPadding(0, 12, 0, 12)
            // Width 0 with weight 1 gives the seven cells equal widths across the row.
            week.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return WeekHolder(week)
    }

    override fun onBindViewHolder(holder: WeekHolder, position: Int) {
        // Today is read at bind time, so the bold day follows the clock whenever pages are
        // rebound.
        val today = dayFormat.format(System.currentTimeMillis())
        for (i in 0 until 7) {
            val time = dayOf(position, i)
            val date = dayFormat.format(time)
            val num = courseNums[date]
            val cell = holder.week.getChildAt(i) as TextView
            val day = Calendar.getInstance()
            day.timeInMillis = time
            cell.text = WEEK_DAYS[i] + "\n" + day.get(Calendar.DAY_OF_MONTH) + "\n" +
                    (if (!num.isNullOrEmpty() && num != "0") num + "节" else if (mHasDateMap.containsKey(date)) "有课" else "")
            cell.typeface = if (date == today) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            val selected = date == selectedDay
            // Any count present, even "0", turns the text green; the selected cell instead gets
            // white text on a green rounded background.
            cell.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else if (num != null) R.color.color_11a665 else R.color.color_333333))
            cell.background = if (selected) GradientDrawable().apply {
                cornerRadius = 12f
                setColor(ContextCompat.getColor(context, R.color.color_11a665))
            } else null
            cell.setOnClickListener {
                // Everything is rebound so the old selection loses its highlight, and then the
                // listener hears of the new day.
                selectedDay = date
                notifyDataSetChanged()
                listener.onItemSelect(DayInfo(time))
            }
        }
    }

    companion object {
        /** The page of the current week; the strip reaches as many weeks back and ahead. */
        const val CURRENT_PAGE = 100
        /**
         * Labels for columns 0 to 6, in the same Monday-first order as dayOf's day offsets.
         */
        private val WEEK_DAYS = arrayOf("一", "二", "三", "四", "五", "六", "日")
    }
}
