/*
 * Wraps the PublicSchoolApi lookups. getAreaList takes a city id, and getSchoolList takes an area
 * id and a grade id. Each builds its request object, sends it through a service from
 * RetrofitFactory.instance, and returns the Observable of BaseResp lists unchanged.
 */
package com.mellevia.teacher.data.respository

import com.mellevia.teacher.data.net.PublicSchoolApi
import com.mellevia.teacher.data.net.RetrofitFactory
import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.PublicSchoolArea
import com.mellevia.teacher.data.protocol.PublicSchoolAreaReq
import com.mellevia.teacher.data.protocol.PublicSchoolName
import com.mellevia.teacher.data.protocol.PublicSchoolNameReq

import rx.Observable

class PublicSchoolRepository {
    /**
     * 获取地区列表
     */
    fun getAreaList(cityId: String):
            Observable<BaseResp<List<PublicSchoolArea>>> {
        return RetrofitFactory.instance.create(PublicSchoolApi::class.java)
                .getAreaList(PublicSchoolAreaReq(cityId))
    }
    /**
     * 获取学校名称列表
     */
    fun getSchoolList(area_id: String, grade_id: String):
            Observable<BaseResp<List<PublicSchoolName>>> {
        // area_id comes before grade_id in PublicSchoolNameReq.
        return RetrofitFactory.instance.create(PublicSchoolApi::class.java)
                .getSchoolList(PublicSchoolNameReq(area_id, grade_id))
    }
}
