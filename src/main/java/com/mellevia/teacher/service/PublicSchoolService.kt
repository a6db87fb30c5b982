package com.mellevia.teacher.service

import com.mellevia.teacher.data.protocol.PublicSchoolArea
import com.mellevia.teacher.data.protocol.PublicSchoolName

import rx.Observable

/**
 * Areas are looked up by city. Schools need both an area id and a grade id.
 */
interface PublicSchoolService {
    /**
     * 根据城市ID获取区域列表
     * @param cityId
     * @return
     */
    fun getAreaList(cityId:String) : Observable<List<PublicSchoolArea>>

    /**
     * 根据区域和年级获取学校列表
     * @param area_id
     * @param grade_id
     * @return
     */
    fun getSchoolList(area_id:String,grade_id:String) : Observable<List<PublicSchoolName>>


}
