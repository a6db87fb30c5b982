/*
 * Serves course-curriculum lists, student lists, single-student evaluations and evaluation
 * submission for a class. Each method builds a new EvaluationRepository, forwards its arguments
 * unchanged and returns the repository result through convert, or convertString for the
 * submission. The field is reassigned at the start of every call, so no repository state carries
 * between calls and the methods can run in any order.
 */
package com.mellevia.teacher.service.impl

import com.mellevia.teacher.data.protocol.CourseCurr
import com.mellevia.teacher.data.protocol.CourseCurrStudent
import com.mellevia.teacher.data.protocol.EvaluateReq
import com.mellevia.teacher.data.protocol.StudentEvaluate
import com.mellevia.teacher.data.respository.EvaluationRepository
import com.mellevia.teacher.ext.convert
import com.mellevia.teacher.ext.convertString
import com.mellevia.teacher.service.EvaluationService

import rx.Observable

class EvaluationServiceImpl : EvaluationService {
    /**
     * Holds only the instance from the most recent call. Reading it before any method has run
     * throws, because the lateinit property is still unset.
     */
    private lateinit var evaluationRepository: EvaluationRepository

    override fun getCourseCurrList(classId: String, teaId: String): Observable<CourseCurr> {
        evaluationRepository = EvaluationRepository()
        return convert(evaluationRepository.getCourseCurrList(classId,teaId))
    }

    override fun getCourseCurrStuList(classId: String, currId: String): Observable<List<CourseCurrStudent>> {
        evaluationRepository = EvaluationRepository()
        return convert(evaluationRepository.getCourseCurrStuList(classId,currId))
    }

    override fun getStudentEvaluate(classId: String, currId: String, stuId: String, teaId: String): Observable<StudentEvaluate> {
        evaluationRepository = EvaluationRepository()
        return convert(evaluationRepository.getStudentEvaluate(classId, currId, stuId ,teaId))
    }

    /**
     * The write uses convertString to match its Observable<String> return, while every query uses
     * convert.
     */
    override fun addStudentEvaluate(req: EvaluateReq): Observable<String> {
        evaluationRepository = EvaluationRepository()
        return convertString(evaluationRepository.addStudentEvaluate(req))
    }
}
