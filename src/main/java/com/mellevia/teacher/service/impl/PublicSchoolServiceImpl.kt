/*
 * Looks up the areas of a city and the schools for an area and grade. Each call builds a new
 * PublicSchoolRepository and returns its result through convert, and the field keeps only the
 * latest instance.
 */
package com.mellevia.teacher.service.impl

import com.mellevia.teacher.data.protocol.PublicSchoolArea
import com.mellevia.teacher.data.protocol.PublicSchoolName
import com.mellevia.teacher.data.respository.PublicSchoolRepository
import com.mellevia.teacher.ext.convert
import com.mellevia.teacher.service.PublicSchoolService

import rx.Observable

class PublicSchoolServiceImpl : PublicSchoolService {
    private lateinit var publicSchoolRepository: PublicSchoolRepository

    override fun getAreaList(cityId: String): Observable<List<PublicSchoolArea>> {
        publicSchoolRepository = PublicSchoolRepository()
        return convert(publicSchoolRepository.getAreaList(cityId))
    }

    /**
     * The area and grade reach the repository in the same order they arrive.
     */
    override fun getSchoolList(area_id:String ,grade_id :String): Observable<List<PublicSchoolName>> {
        publicSchoolRepository = PublicSchoolRepository()
        return convert(publicSchoolRepository.getSchoolList( area_id , grade_id))
    }

}
