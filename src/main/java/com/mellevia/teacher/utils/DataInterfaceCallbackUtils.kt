/*
 * Fetches a teacher's home-page data and filter options over Retrofit, caches each successful
 * result in this singleton, and passes it to listener interfaces supplied by the caller.
 * getHomeData hands off to getData, which stores its Call in homeDataCall so homeDataCancle can
 * cancel it. getFilterData normalises the type string and passes it to getAllFilterData, which
 * picks the request parameters and the cache field for that type. Each filter result goes through
 * statusSelected, which marks the first entry of each option list as checked, before onFilterData
 * receives it. The cache fields are shared state, and each matching response overwrites them.
 */
package com.mellevia.teacher.utils

import android.util.Log
import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespIndex
import com.mellevia.teacher.interfaces.OnFilterDataInterfaces
import com.mellevia.teacher.interfaces.OnHomeDataInterface
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 数据请求获取并分发的工具类
 */
object DataInterfaceCallbackUtils {
    private var respFilter: RespFilter? = null
    /*
    * 巨分卡下的筛选
     */
    private var ballCardRespFilter: RespFilter? = null
    /*
    *  巨分卡-学校下的筛选
     */
    private var ballSchoolCardRespFilter: RespFilter? = null
    /*
    *  小巨分卡的筛选选项
     */
    private var ballSmallJrCardRespFilter: RespFilter? = null
    /**
     * Overwritten by every response whose code is 200. If that response carries null data, the
     * field becomes null and no listener is called.
     */
    private var respIndex: RespIndex? = null
    /**
     * Home data request most recently started by getHomeData.
     */
    private var homeDataCall: Call<Mobile<RespIndex>>? = null

    /**
     * The stuId argument is sent as the tea_id request parameter by getData.
     */
    fun getHomeData(onHomeDataInterface: OnHomeDataInterface, stuId: String, teachType: String) {
        getData(onHomeDataInterface, stuId, teachType)
    }


    private fun getData(onHomeDataInterface: OnHomeDataInterface, teaId: String, teachType: String) {
        // tea_id and app_teacher_rule_id are the only parameters passed to getIndexData.
        var map: MutableMap<String, String> = HashMap()
        map.put("tea_id", teaId)
        map.put("app_teacher_rule_id", teachType)
        val call: Call<Mobile<RespIndex>> = HttpUtils.getApiManager().getIndexData(map)
        // Stored before enqueue so homeDataCancle can reach a request that is still running. A
        // second getHomeData replaces the reference, so only the most recent call can be
        // cancelled.
        homeDataCall = call
        call.enqueue(object : Callback<Mobile<RespIndex>> {
            override fun onResponse(call: Call<Mobile<RespIndex>>?, response: Response<Mobile<RespIndex>>?) {
                if (response != null) {
                    // A response only counts if its body is non-null and its code field equals
                    // 200. Any other code, or a null body, ends the callback without calling
                    // onHomeData or onError.
                    if (response.body() != null && response.body()!!.code == 200) {
                        respIndex = response.body()?.data
                        if (null != respIndex) {

                            onHomeDataInterface.onHomeData(respIndex)
                        }

                    }
                }
            }

            // Retrofit reports both transport errors and cancelled calls through onFailure. A
            // request cancelled by homeDataCancle therefore also reaches onError.
            override fun onFailure(call: Call<Mobile<RespIndex>>?, t: Throwable?) {
                onHomeDataInterface.onError(call, t)
            }

        })

    }

    /**
     * 取消首页数据请求
     */
    fun homeDataCancle(teaId: String, teachType: String) {
        var map: MutableMap<String, String> = HashMap()
        map.put("tea_id", teaId)
        map.put("app_teacher_rule_id", teachType)
        // The safe call makes this a no-op when getHomeData has never run. Only the request stored
        // in homeDataCall is cancelled.
        homeDataCall?.cancel()
    }

    /**
     * 获取筛选数据进行分发
     */
    fun getFilterData(onFilterDataInterfaces: OnFilterDataInterfaces, type: String) {
        // The values "1", "3", "5" and "TYPE_NORMAL" pass through unchanged. Any other value, for
        // example "2", is requested as "TYPE_NORMAL", and that is also the type reported back to
        // onFilterData.
        when (type) {
            "1" -> {
                Log.e("info", "示例学校数据")
                getAllFilterData(onFilterDataInterfaces, type)
            }
            "3" -> {
                getAllFilterData(onFilterDataInterfaces, type)
            }
            "5" -> {
                getAllFilterData(onFilterDataInterfaces, type)
            }
            "TYPE_NORMAL" -> {
                getAllFilterData(onFilterDataInterfaces, type)
            }
            else -> {
                getAllFilterData(onFilterDataInterfaces, "TYPE_NORMAL")
            }


        }

    }


    /**
     * Every branch sends tea_id from UserUtils and writes its own cache field. The type handed to
     * onFilterData is this method's argument. The when has no else branch, so a type outside the
     * four values would send no request.
     */
    private fun getAllFilterData(onFilterDataInterfaces: OnFilterDataInterfaces, type: String) {
        when (type) {
            "1" -> {
                var map: MutableMap<String, String> = LinkedHashMap()
                map.put("tea_id", UserUtils.getTeacherId(JRApplication.getInstance()))
                // Type "1" sends the server type value "10001" rather than "1", but the listener
                // still receives "1".
                map.put("type", "10001")
                HttpUtils.getApiManager().getAllFilterData(map)
                        .enqueue(object : Callback<Mobile<RespFilter>> {
                            override fun onResponse(call: Call<Mobile<RespFilter>>?, response: Response<Mobile<RespFilter>>?) {
                                Log.e("info", "9999999999999999999")
                                if (response != null) {
                                    val respFilter: Mobile<RespFilter>? = response.body()
                                    // The response is accepted only with a non-null body, code 200
                                    // and non-null data. Otherwise the callback returns without
                                    // notifying the listener.
                                    if (respFilter != null && respFilter.code == 200 && response.body()!!.data != null) {
                                        ballSchoolCardRespFilter = response.body()!!.data
                                        // statusSelected changes the cached object in place, so
                                        // the listener receives the same instance with its first
                                        // options already checked.
                                        statusSelected(ballSchoolCardRespFilter)
                                        onFilterDataInterfaces?.onFilterData(ballSchoolCardRespFilter, type)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
                                Log.e("info", "8888888888888888888888")
                                onFilterDataInterfaces.onError(call, t)
                            }

                        })
            }
            "3" -> {
                var map: MutableMap<String, String> = LinkedHashMap()
                map.put("tea_id", UserUtils.getTeacherId(JRApplication.getInstance()))
                // Type "3" sends its own value as the type parameter and fills ballCardRespFilter.
                map.put("type", "3") //巨分卡
                HttpUtils.getApiManager().getAllFilterData(map)
                        .enqueue(object : Callback<Mobile<RespFilter>> {
                            override fun onResponse(call: Call<Mobile<RespFilter>>?, response: Response<Mobile<RespFilter>>?) {
                                if (response != null) {
                                    var respFilter: Mobile<RespFilter>? = response.body()
                                    if (respFilter != null && respFilter.code == 200 && response.body()!!.data != null) {
                                        ballCardRespFilter = response.body()!!.data
                                        statusSelected(ballCardRespFilter)
                                        onFilterDataInterfaces.onFilterData(ballCardRespFilter, type)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
                                onFilterDataInterfaces.onError(call, t)
                            }

                        })
            }
            "5" -> {
                var map: MutableMap<String, String> = LinkedHashMap()
                map.put("tea_id", UserUtils.getTeacherId(JRApplication.getInstance()))
                // Type "5" likewise sends "5" and fills ballSmallJrCardRespFilter.
                map.put("type", "5")
                HttpUtils.getApiManager().getAllFilterData(map)
                        .enqueue(object : Callback<Mobile<RespFilter>> {
                            override fun onResponse(call: Call<Mobile<RespFilter>>?, response: Response<Mobile<RespFilter>>?) {
                                if (response != null) {
                                    var respFilter: Mobile<RespFilter>? = response.body()
                                    if (respFilter != null && respFilter.code == 200 && response.body()!!.data != null) {
                                        ballSmallJrCardRespFilter = response.body()!!.data
                                        statusSelected(ballSmallJrCardRespFilter)
                                        onFilterDataInterfaces?.onFilterData(ballSmallJrCardRespFilter,type)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
                                onFilterDataInterfaces.onError(call, t)
                            }

                        })
            }
            "TYPE_NORMAL" -> {
                var map: MutableMap<String, String> = LinkedHashMap()
                // TYPE_NORMAL sends only tea_id, with no type key in the map.
                map.put("tea_id", UserUtils.getTeacherId(JRApplication.getInstance()))
                HttpUtils.getApiManager().getAllFilterData(map)
                        .enqueue(object : Callback<Mobile<RespFilter>> {
                            override fun onResponse(call: Call<Mobile<RespFilter>>?, response: Response<Mobile<RespFilter>>?) {
                                if (response != null) {
                                    var respFilter: Mobile<RespFilter>? = response.body()
                                    if (respFilter != null && respFilter.code == 200 && response.body()!!.data != null) {
                                        this@DataInterfaceCallbackUtils.respFilter = response.body()!!.data
                                        statusSelected(this@DataInterfaceCallbackUtils.respFilter)
                                        onFilterDataInterfaces?.onFilterData(this@DataInterfaceCallbackUtils.respFilter, type)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Mobile<RespFilter>>?, t: Throwable?) {
                                onFilterDataInterfaces.onError(call, t)
                            }

                        })
            }

        }
    }

    /*
    * 将各级筛选数据的第一项设为选中
     */

    fun statusSelected(respFilter: RespFilter?) {
        /*
        * 学科
         */
        if (respFilter?.subject != null) {
            // Each list is checked for null first and then for emptiness, so a null or empty list
            // selects nothing. Flags already set on other entries are left as they are.
            if(respFilter?.subject!!.size > 0){
                respFilter?.subject!![0].checked = true
            }
        }

        /*
        * 学期
         */
        if (respFilter?.season != null) {
            if (respFilter?.season!!.size > 0)
                respFilter?.season!![0].setChecked(true)
        }
        /*
        * 区域
         */
        if (respFilter?.area != null) {
            if (respFilter?.area!!.size > 0) {
                respFilter?.area!![0].setChecked(true)
            }
        }
        /*
        * 区域下的二级数据
         */
        if (respFilter?.area != null && respFilter?.area!!.size > 0) {
            // The child marked here is the first child of the first area, which is the area
            // selected just above. A null or empty child list is skipped.
            if (respFilter?.area!![0]?.child != null) {
                if (respFilter?.area!![0].child.size > 0) {
                    respFilter?.area!![0].child[0].setChecked(true)
                }
            }
        }
        /*
        * 课程类型
         */
        if (respFilter?.classType != null) {
            // classType and classTime use the checked property directly, while season and area
            // call setChecked. Either way only index 0 is set.
            if (respFilter?.classType!!.size > 0) {
                respFilter?.classType!![0].checked = true
            }
        }
        /*
        * 课程时间
         */
        if (respFilter?.classTime != null) {
            if (respFilter?.classTime!!.size > 0) {
                respFilter?.classTime!![0].checked = true
            }
        }


    }




}
