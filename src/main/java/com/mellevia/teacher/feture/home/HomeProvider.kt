/*
 * Fetches home-screen data through HomeService and reports each result to caller lambdas: a
 * failure passes on the status code, and a success passes on the payload. Filter responses have
 * default selections set before delivery. Index responses are flattened into an ordered list of
 * section objects. Ads are passed through unchanged. Every request goes through the inherited
 * execute method and dereferences the service assigned in init.
 */
package com.mellevia.teacher.feture.home

import com.mellevia.teacher.bean.AdsBean
import com.mellevia.teacher.bean.BannerListWrapper
import com.mellevia.teacher.bean.CatListWrapper
import com.mellevia.teacher.bean.CommonBottomData
import com.mellevia.teacher.bean.ExamAndSchoolData
import com.mellevia.teacher.bean.HeadLineData
import com.mellevia.teacher.bean.HomeHeadData
import com.mellevia.teacher.bean.IndexHotAndNew
import com.mellevia.teacher.bean.IndexTitleData
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespIndex
import com.mellevia.teacher.core.net.AbstractDataProvider
import com.mellevia.teacher.core.net.ResponseCallBack
import okhttp3.RequestBody

class HomeProvider : AbstractDataProvider<HomeApi?>() {
    init {
        // This assignment must happen at construction, because every fetch below reads service
        // with !!.
        service = HomeService()
    }

    fun getAllFilter(
        tea_id: String?, type: String?,
        failCallBack: (Int) -> Unit,
        succCallBack: (RespFilter) -> Unit
    ) {
        var body: RequestBody? = null
        // A null or empty type sends no body at all. A null tea_id is sent as an empty string.
        if (!type.isNullOrEmpty()) {
            body = HomeApi.createFilterDataParams(tea_id.orEmpty(), type)
        }
        val call = service!!.getAllFilterData(body)
        execute(call, object : ResponseCallBack<Mobile<RespFilter>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }

            override fun onDataReceive(data: Mobile<RespFilter>) {
                // Defaults are marked before the success callback runs, so the caller receives
                // options that are already selected.
                initFilterSelected(data.data)
                succCallBack(data.data)
            }
        })
    }

    // Pre-selects the first option of every filter group
    private fun initFilterSelected(respFilter: RespFilter?) {

        if (null != respFilter?.subject) {
            val subjects = respFilter.subject
            if (subjects != null && subjects.size > 0) {
                subjects[0]!!.checked = true
            }
        }
        if (null != respFilter?.season) {
            val seasons = respFilter.season
            if (seasons != null && seasons.size > 0) {
                seasons[0]!!.setChecked(true)
            }
        }
        if (null != respFilter?.area) {
            val areas = respFilter.area
            if (areas != null && areas.size > 0) {
                areas[0]!!.setChecked(true)
            }
        }
        val area = respFilter?.area
        // Only the first area's children get a default. For example, with areas [A(children x, y),
        // B], A and x end up checked. In each group the first element must be non-null, because it
        // is dereferenced with !!.
        if (null != area && area.size > 0 && null != area[0]!!.child) {
            val areaChildren = respFilter.area!![0]!!.child
            if (areaChildren != null && areaChildren.size > 0) {
                areaChildren[0]!!.setChecked(true)
            }
        }

        if (null != respFilter?.classType) {
            val classTypes = respFilter.classType
            if (classTypes != null && classTypes.size > 0) {
                classTypes[0]!!.checked = true
            }
        }
        if (null != respFilter?.classTime) {
            val classTimes = respFilter.classTime
            if (classTimes != null && classTimes.size > 0) {
                classTimes[0]!!.checked = true
            }
        }

    }

    fun getIndexData(
        failCallBack: (Int) -> Unit,
        succCallBack: (List<Any>) -> Unit
    ) {
        val indexData = service!!.getIndexData()
        execute(indexData, object : ResponseCallBack<Mobile<RespIndex>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }

            override fun onDataReceive(data: Mobile<RespIndex>) {
                val mutableList = convertHomeIndexData(data.data)
                succCallBack(mutableList)
            }
        })
    }

    /**
     * Section order is fixed: header, optional banner, optional categories, optional headline,
     * exam/school, optional activity pair, optional parent pair, hot/new, optional headline pair,
     * then bottom. With only the banner valid, the result is [HomeHeadData, BannerListWrapper,
     * ExamAndSchoolData, IndexHotAndNew, CommonBottomData].
     */
    private fun convertHomeIndexData(respIndex: RespIndex): List<Any> {

        val list: MutableList<Any> = ArrayList<Any>()

        list.add(HomeHeadData())
        if (respIndex.isBannerValid) {
            // Each validity flag guards the !! on its field, so the flag must be false whenever
            // that field is null.
            list.add(BannerListWrapper(respIndex.banner!!))
        }
        if (respIndex.isIndexCatValid) {
            list.add(CatListWrapper(respIndex.indx_cat!!))
        }
        if (respIndex.isHeadLineValid) {
            // When the headline is valid it appears twice: here as the raw object, and later
            // wrapped in HeadLineData under a title.
            list.add(respIndex.headline!!)
        }

        list.add(ExamAndSchoolData())
        if (respIndex.isActValid) {
            list.add(IndexTitleData("巨人活动"))
            list.add(respIndex.jract!!)
        }

        if(respIndex.isParentValid){
            list.add(IndexTitleData("家长课堂"))
            list.add(respIndex.parent_cls_room!!)
        }
        val hot_class = respIndex.hot_class
        val new_class = respIndex.new_class
        // The hot/new section is always added, even when one or both lists are null.
        list.add(IndexHotAndNew(hot_class, new_class))


        if (respIndex.isHeadLineValid) {
            list.add(IndexTitleData("巨人头条"))
            list.add(HeadLineData(respIndex.headline!!))
        }
        list.add(CommonBottomData())

        return list
    }

    /**
     * Both lifecycle hooks are empty, so nothing is cancelled or refreshed here.
     */
    override fun onDestroy() {
    }

    override fun onResume() {
    }

    /**
     * Unlike the other fetches, this one takes the success lambda first.
     */
    fun getAds(successCallBack: (List<AdsBean>) -> Unit, failCallBack: (Int?) -> Unit) {
        val call = service!!.getAds()
        execute(call, object : ResponseCallBack<Mobile<List<AdsBean>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                failCallBack(statusCode)
            }

            override fun onDataReceive(data: Mobile<List<AdsBean>>) {
                successCallBack(data.data)
            }
        })
    }

}
