/*
 * Sends a teacher's requests through the inherited execute call and turns the replies into
 * callbacks. Request bodies come from the ServiceApi factory methods, and the calls go through the
 * SService instance set in init. The two class-list methods pass back the list with a map built
 * from each item's date. The first map holds class ids keyed by course date. The second holds
 * marked calendar-view Calendars keyed by their string form. The two calendar-detail methods
 * either pass on the list or build the same kind of Calendar map.
 */
package com.mellevia.teacher.feture.service

import android.content.Context
import android.util.Log

import com.haibin.calendarview.Calendar
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.core.net.AbstractDataProvider
import com.mellevia.teacher.core.net.ResponseCallBack
import com.mellevia.teacher.feture.service.ui.ServiceCalenderData
import com.mellevia.teacher.feture.service.ui.ServiceClassData
import com.mellevia.teacher.utils.ToastUtils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class ServiceProvider : AbstractDataProvider<ServiceApi>() {
    init {
        // Every request method throws NullPointerException when service is null, so this
        // assignment must run before any request.
        service = SService()
    }

    fun getServiceList(tea_id: String, curPage: String, class_open_date: String?, failCallBack: (Int) -> Unit, sucCallBack: (data: List<ServiceClassData>, hashMap: HashMap<String, String>) -> Unit) {
        // A null or empty date goes to the overload that takes an extra 300 argument; any other
        // date uses the three-argument overload.
        val body = if (class_open_date?.isEmpty() == true || class_open_date == null) {
            ServiceApi.createServiceListParams(tea_id, curPage, class_open_date, 300)
        } else {
            ServiceApi.createServiceListParams(tea_id, curPage, class_open_date)
        }
        val responseBodyCall = service?.getServiceList(body) ?: throw NullPointerException()
        execute(responseBodyCall, object : ResponseCallBack<Mobile<List<ServiceClassData>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                // Only the status code reaches the caller; msg is dropped.
                failCallBack(statusCode)
                Log.e("info", "请求失败")
            }

            override fun onDataReceive(data: Mobile<List<ServiceClassData>>) {
                val hashMap = hashMapOf<String, String>()
                data.data?.forEach {
                    Log.e("info", "请求成功")
                    // A missing course_date or class_id becomes an empty string. When two items
                    // share a date, the later class id replaces the earlier one.
                    hashMap[it.course_date ?: ""] = it.class_id ?: ""
                }
                sucCallBack(data.data, hashMap)
            }
        })
    }


    companion object {
        /**
         * Holds the yyyy-MM-dd pattern that getScheduleList uses to parse course_date values such
         * as 2020-03-15.
         */
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    }

    /**
     * Builds its request like getServiceList. Each course date becomes a marked Calendar stored
     * under that Calendar's toString.
     */
    fun getScheduleList(tea_id: String, curPage: String, class_open_date: String?, failCallBack: (Int) -> Unit, sucCallBack: (data: List<ServiceClassData>, hashMap: HashMap<String, Calendar>) -> Unit) {
        val body = if (class_open_date?.isEmpty() == true || class_open_date == null) {
            ServiceApi.createServiceListParams(tea_id, curPage, class_open_date, 300)
        } else {
            ServiceApi.createServiceListParams(tea_id, curPage, class_open_date)
        }
        val responseBodyCall = service?.getServiceList(body) ?: throw NullPointerException()
        execute(responseBodyCall, object : ResponseCallBack<Mobile<List<ServiceClassData>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }

            override fun onDataReceive(data: Mobile<List<ServiceClassData>>) {
                val hashMap = hashMapOf<String, Calendar>()
                data.data?.forEach {
                    it.class_id
                    val value = it.course_date ?: ""
                    // course_date must match yyyy-MM-dd; this parse overload throws ParseException
                    // on text it cannot read.
                    val date = simpleDateFormat.parse(value)
                    val ca = java.util.Calendar.getInstance()
                    ca.time = date
                    // java.util.Calendar.MONTH counts from zero, hence the +1: 2020-03-15 gives
                    // index 2 and is stored as month 3. Equal dates produce equal keys, so each
                    // day appears once.
                    hashMap[getSchemeCalendar(ca.get(java.util.Calendar.YEAR), ca.get(java.util.Calendar.MONTH) + 1, ca.get(java.util.Calendar.DAY_OF_MONTH), -0xbf24db, "").toString()] = getSchemeCalendar(ca.get(java.util.Calendar.YEAR), ca.get(java.util.Calendar.MONTH) + 1, ca.get(java.util.Calendar.DAY_OF_MONTH), -0xbf24db, "")
                }
                data?.let {
                    Log.e("onDataReceive", "${hashMap.size}")
                    sucCallBack(data.data, hashMap)
                }

            }


        })
    }


    /**
     * 获取所有课程的日历详情
     */
    fun getAllCoureseNum(context: Context, tea_id: String, sucCallBack: (data: List<ServiceCalenderData>) -> Unit) {
        val body = ServiceApi.createServiceCalenderParams(tea_id)
        val responseBodyCall = service?.getAllCoureseNum(body) ?: throw NullPointerException()
        execute(responseBodyCall, object : ResponseCallBack<Mobile<List<ServiceCalenderData>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
            }

            override fun onDataReceive(data: Mobile<List<ServiceCalenderData>>) {
                // Only code 200 reaches sucCallBack. Any other code shows the server message as a
                // short toast, and the caller gets no callback.
                if (data.code == 200) {
                    sucCallBack(data.data)
                } else {
                    ToastUtils.toastShowShort(context, data.message)
                }
            }

        })

    }

    /**
     * 获取所有课程的日历详情
     */
    fun getAllCoureseNum1(tea_id: String, sucCallBack: (data: HashMap<String, Calendar>) -> Unit) {
        val body = ServiceApi.createServiceCalenderParams(tea_id)
        val responseBodyCall = service?.getAllCoureseNum(body) ?: throw NullPointerException()
        execute(responseBodyCall, object : ResponseCallBack<Mobile<List<ServiceCalenderData>>> {
            // Network failures are swallowed here, so the caller's callback never runs in that
            // case.
            override fun onFailure(statusCode: Int, msg: String?) {
            }

            override fun onDataReceive(data: Mobile<List<ServiceCalenderData>>) {
                val hashMap = hashMapOf<String, Calendar>()

                data.data?.let {
                    it.forEach {
                        val ca = java.util.Calendar.getInstance()
                        val parsex = SimpleDateFormat("yyyy-MM-dd")
                        // A ParsePosition starting at index 0 selects the parse overload that
                        // returns null instead of throwing when the text does not match.
                        val pos = ParsePosition(0)
                        val strtodate: Date? = parsex.parse(it.date, pos)
                        ca.time = strtodate
                        hashMap[getSchemeCalendar(ca.get(java.util.Calendar.YEAR), ca.get(java.util.Calendar.MONTH) + 1, ca.get(java.util.Calendar.DAY_OF_MONTH), -0xbf24db, "").toString()] = getSchemeCalendar(ca.get(java.util.Calendar.YEAR), ca.get(java.util.Calendar.MONTH) + 1, ca.get(java.util.Calendar.DAY_OF_MONTH), -0xbf24db, "")
                    }
                }

                // Runs even when data.data is null; the caller then gets an empty map.
                sucCallBack(hashMap)

            }

        })
    }

    /**
     * Builds a calendar-view day with a 1-based month, the given scheme color and text, one
     * default Scheme, and two extra schemes that share one color with the texts 假 and 节.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int,
                                  text: String): com.haibin.calendarview.Calendar {
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        calendar.addScheme(com.haibin.calendarview.Calendar.Scheme())
        calendar.addScheme(-0xff7800, "假")
        calendar.addScheme(-0xff7800, "节")
        return calendar
    }

    /**
     * No resources are held, so the destroy and resume hooks do nothing.
     */
    override fun onDestroy() {
    }


    override fun onResume() {
    }

}
