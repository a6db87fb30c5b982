/*
 * Fetches a teacher's profile, classes and evaluations. Each method creates a TeacherRepository
 * and returns its result through convert.
 */
package com.mellevia.teacher.service.impl

import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.data.protocol.TeacherEvaluation
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.data.respository.TeacherRepository
import com.mellevia.teacher.ext.convert
import com.mellevia.teacher.service.TeacherService

import rx.Observable

class TeacherServiceImpl : TeacherService {
    /**
     * The field is public and lateinit, so code that reads it before any method call gets an
     * exception. Each call replaces it.
     */
    lateinit var teacherRepository: TeacherRepository

    override fun getTeacherInfo(teacherId: String): Observable<TeacherInfo> {
        teacherRepository = TeacherRepository()
        return convert(teacherRepository.getTeacherInfo(teacherId))
    }

    /**
     * curPage and rowNum pass through unchanged, and no range check happens here.
     */
    override fun getTeacherClass(teacherId: String,curPage:Int,rowNum: Int): Observable<List<TeacherClass>> {
        teacherRepository = TeacherRepository()
        return convert(teacherRepository.getTeacherClass(teacherId,curPage,rowNum))
    }

    override fun getTeacherEvaluation(teacherId: String,curPage:Int,rowNum: Int): Observable<TeacherEvaluation> {
        teacherRepository = TeacherRepository()
        return convert(teacherRepository.getTeacherEvaluation(teacherId,curPage,rowNum))
    }

}
