/*
 * Supports a teacher's learning-resource workflow: listing course curricula for a resource,
 * listing students by class and curriculum, reading a student's operation and its detail, and
 * saving a teacher's evaluation of that operation. Every method creates a new
 * LearningResourceRepository and stores it in the field. It passes the arguments through unchanged
 * and returns the repository result through convert, or convertString for the evaluation write.
 * Calls share no state, so their order does not matter.
 */
package com.mellevia.teacher.service.impl

import com.mellevia.teacher.data.protocol.LRCourseCurr
import com.mellevia.teacher.data.protocol.LRCourseCurrStu
import com.mellevia.teacher.data.protocol.LROptDetail
import com.mellevia.teacher.data.protocol.LRStuOpt
import com.mellevia.teacher.data.respository.LearningResourceRepository
import com.mellevia.teacher.ext.convert
import com.mellevia.teacher.ext.convertString
import com.mellevia.teacher.service.LearningResourceService

import rx.Observable

class LearningResourceServiceImpl : LearningResourceService {
    /**
     * Overwritten by each call, and set only once some method has run.
     */
    private lateinit var learningResourceRepository: LearningResourceRepository

    /**
     * This is the only write here, so it alone goes through convertString for its
     * Observable<String> result.
     */
    override fun setLearningResourceStuOptEvaluate(resOptId: String, teaId: String, resOptEvaluate:String): Observable<String> {
        learningResourceRepository = LearningResourceRepository()
        return convertString(learningResourceRepository.setLearningResourceStuOptEvaluate(resOptId, teaId, resOptEvaluate))
    }

    override fun getLearningResourceOptDetail(resOptId: String): Observable<LROptDetail> {
        learningResourceRepository = LearningResourceRepository()
        return convert(learningResourceRepository.getLearningResourceOptDetail(resOptId))
    }

    override fun getLearningResourceStuOpt(stuId: String, resId: String): Observable<LRStuOpt> {
        learningResourceRepository = LearningResourceRepository()
        return convert(learningResourceRepository.getLearningResourceStuOpt(stuId, resId))
    }

    override fun getCourseCurrStuList(classId: String, currId: String, resId: String): Observable<List<LRCourseCurrStu>> {
        learningResourceRepository = LearningResourceRepository()
        return convert(learningResourceRepository.getCourseCurrStuList(classId, currId, resId))
    }

    override fun getLearningResourceCourseCurrList(teaId: String, resId: String): Observable<List<LRCourseCurr>> {
        learningResourceRepository = LearningResourceRepository()
        return convert(learningResourceRepository.getLearningResourceCourseCurrList(teaId, resId))
    }

}
