/*
 * Fetches one course's details and flattens the reply into an ordered list of mixed row objects
 * for a list screen. getCourseDetail builds the query map and gets a Call from the ProductService
 * set in init. It then runs the call through execute with a callback. On success the data goes
 * through convertCourseDetailData, and the success lambda receives the rows plus the course detail
 * object. On failure only the status code is passed on.
 */
package com.mellevia.teacher.feture.product

import com.mellevia.teacher.bean.ClassServiceItem
import com.mellevia.teacher.bean.CommonDivider10
import com.mellevia.teacher.bean.CourseDetailBoldTitle
import com.mellevia.teacher.bean.CourseDetailBottom
import com.mellevia.teacher.bean.CourseDetailImg
import com.mellevia.teacher.bean.CourseDetailTableTitle
import com.mellevia.teacher.bean.CourseTeacherEvaluate
import com.mellevia.teacher.bean.GoodCourseTableTitle
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.RespCourseDetails
import com.mellevia.teacher.bean.StudnetEvaluateEmptyImage
import com.mellevia.teacher.bean.TableWrapper
import com.mellevia.teacher.core.net.AbstractDataProvider
import com.mellevia.teacher.core.net.ResponseCallBack

class ProductProvider : AbstractDataProvider<ProductApi>() {

    init {
        // Assigned before any request, because getCourseDetail reads service to create its Call.
        service = ProductService()
    }

    fun getCourseDetail(classId: String,
                        stuId: String,
                        longitude: String,
                        latitude: String,
                        hasCoupon: Boolean,
                        dataSucCallBack: (List<Any>, RespCourse.RespCourseChild2) -> Unit,
                        dataFailCallBack: (statusCode: Int) -> Unit) {
        val parameters = ProductApi.getCourseDetailParams(classId, stuId, longitude, latitude)
        val call = service?.getCourseDetail(parameters)
        execute(call!!,
                object : ResponseCallBack<Mobile<RespCourseDetails>> {
                    override fun onDataReceive(mobile: Mobile<RespCourseDetails>) {
                        val data = mobile.data
                        // Requires mobile.data and its courseDetail to be non-null; the !!
                        // operators throw otherwise.
                        dataSucCallBack(convertCourseDetailData(data, hasCoupon),
                                data?.courseDetail!!)
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        // The message is dropped, so callers see only the status code.
                        dataFailCallBack(statusCode)
                    }
                })
    }

    /**
     * Rows come in a fixed order: course info, divider, next class, service row, timetable title
     * and table, divider, details title and image, divider, evaluation title, summary, teacher
     * comments or an empty-state image, divider, recommendation title, recommended courses, then
     * the footer. Each validity check guards only its own optional section.
     */
    private fun convertCourseDetailData(data: RespCourseDetails,
                                        hasCoupon: Boolean): List<Any> {
        val mutableList = ArrayList<Any>()
        if (data.isCourseDetailValid) {
            //课程基本信息
            val courseDetail = data.courseDetail
            mutableList.add(courseDetail!!)
        }



        mutableList.add(CommonDivider10())
        if (data.isCourseNextValid) {
            //续课信息
            if (data.next_class?.style == null){
                // A next class without its own style takes the current course's style.
                data.next_class?.style = data.courseDetail?.style
            }
            mutableList.add(data.next_class!!)
        }




        mutableList.add(ClassServiceItem())




        if (data.isTableValid) {
            //课程表
            mutableList.add(CourseDetailBoldTitle("课程表", "(具体上课时间及课次以校区实际安排为准)"))
            mutableList.add(TableWrapper(data.courseTable!!))
        }




        mutableList.add(CommonDivider10())
        //内容信息
        mutableList.add(CourseDetailTableTitle("课程详情"))
        // Needs courseDetail non-null even when isCourseDetailValid is false; a null image URL
        // becomes an empty string.
        mutableList.add(CourseDetailImg(data.courseDetail!!.courseDetail_img ?: ""))



        mutableList.add(CommonDivider10())
        //学员评价
        mutableList.add(CourseTeacherEvaluate("学员评价"))
        if (data.studentEvaluateNumber) {
            mutableList.add(data.teaEvaluate!!)
        }

        if (data.isTeacherEvaluate) {//有老师评论
            // One or two comments are all added; otherwise only indexes 0 and 1 are, e.g. five
            // comments give two rows.
            if (data.teaEvaluate?.class_teacher_evaluate?.isNotEmpty() == true && (data.teaEvaluate?.class_teacher_evaluate?.size
                    ?: 0) <= 2) {
                mutableList.addAll(data.teaEvaluate!!.class_teacher_evaluate!!)
            } else {
                mutableList.add(data.teaEvaluate!!.class_teacher_evaluate!![0])
                mutableList.add(data.teaEvaluate!!.class_teacher_evaluate!![1])
            }
        } else {
            //学生信息为空占位图
            mutableList.add(StudnetEvaluateEmptyImage())
        }

        mutableList.add(CommonDivider10())
        mutableList.add(GoodCourseTableTitle("好课推荐"))
        if (data.hasGoodCourse()) {
            mutableList.addAll(data.goodCourse!!)
        }


        //底部信息
        mutableList.add(CourseDetailBottom("爱在中国 学在示例"))
        return mutableList
    }

    override fun onResume() {

    }

    override fun onDestroy() {

    }
}
