/*
 * Looks up public-school areas and school names, each by a POST of a request body that returns a
 * BaseResp-wrapped list.
 */
package com.mellevia.teacher.data.net

import com.mellevia.teacher.data.protocol.BaseResp
import com.mellevia.teacher.data.protocol.PublicSchoolArea
import com.mellevia.teacher.data.protocol.PublicSchoolAreaReq
import com.mellevia.teacher.data.protocol.PublicSchoolName
import com.mellevia.teacher.data.protocol.PublicSchoolNameReq
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface PublicSchoolApi {
    /**
     * These paths sit under index.php rather than the teacher prefix, and with the leading slash
     * they resolve from the base URL's host.
     */
    @POST("/index.php/PublicSchool/getAreaList")
    fun getAreaList(@Body req: PublicSchoolAreaReq): Observable<BaseResp<List<PublicSchoolArea>>>

    @POST("/index.php/PublicSchool/getSchoolList")
    fun getSchoolList(@Body req: PublicSchoolNameReq): Observable<BaseResp<List<PublicSchoolName>>>
}
