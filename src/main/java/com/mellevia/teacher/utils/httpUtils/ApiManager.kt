/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * implementation. Calling a method only builds a Call: nothing is sent until the caller runs
 * execute or enqueue, and each Call runs once, so it must be cloned to repeat the request. Most
 * POST methods take a RequestBody the caller has already encoded, while GET methods take a map
 * whose entries become query parameters. Every reply except commitFeedback's is parsed into a
 * Mobile envelope around the typed payload, which callers unwrap.
 */
package com.mellevia.teacher.utils.httpUtils

import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.bean.CoordinatesBean
import com.mellevia.teacher.bean.CourseDetail
import com.mellevia.teacher.bean.CourseMessageBean
import com.mellevia.teacher.bean.CourseSelectionBean
import com.mellevia.teacher.bean.EvaluationUserMessageBean
import com.mellevia.teacher.bean.ExpandListViewBean
import com.mellevia.teacher.bean.GradeBean
import com.mellevia.teacher.bean.MessageNumberBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.OnlineVideoListBean
import com.mellevia.teacher.bean.PrivacyPolicyBean
import com.mellevia.teacher.bean.QiNiuTokenBean
import com.mellevia.teacher.bean.RedEnvelopeBean
import com.mellevia.teacher.bean.RespActivity
import com.mellevia.teacher.bean.RespAnswer
import com.mellevia.teacher.bean.RespArea
import com.mellevia.teacher.bean.RespCampus
import com.mellevia.teacher.bean.RespCommonProblem
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.RespFeedBack
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.bean.RespIndex
import com.mellevia.teacher.bean.RespMessage
import com.mellevia.teacher.bean.RespSubject
import com.mellevia.teacher.bean.UserMessageBean
import com.mellevia.teacher.bean.VersionBean
import com.mellevia.teacher.data.protocol.LearningResource
import com.mellevia.teacher.data.protocol.TeacherBean
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.data.protocol.TeacherType

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Paths that begin with a slash resolve from the host root of the base URL and drop any path the
 * base URL carries. getFuzzyQuery is the only path without the slash, so it is appended to the
 * base URL's own path. POST methods with no Body parameter, such as getSubject, getPrivacyPolicy,
 * getCommonProblem and getStateSchool, go out with an empty body, so getSubject's map travels in
 * the query string. getGrade declares the envelope, the list and each item as nullable, so callers
 * must check each level. Methods typed Mobile<Any> leave the payload's shape for the caller to
 * work out.
 */
interface ApiManager {

    /**
     * 手机验证并登录
     */
    @POST("/app/java/v1.0/teacher/front/quickLogin")
    fun validationCode(@Body body: RequestBody): Call<Mobile<TeacherBean>>

    /**
     * 手机免密登录验证
     */
    @POST("/app/java/v1.0/teacher/front/verifyCode/check")
    fun validationCodeNotLogin(@Body body: RequestBody): Call<Mobile<String>>

    /**
     * 获取手机验证码
     */
    @POST("/app/java/v1.0/teacher/front/verifyCode")
    fun getPhoneCode(@Body body: RequestBody): Call<Mobile<String>>

    /**
     *  老师账号密码登录
     */
    @POST("/app/java/v1.0/teacher/front/pwdLogin")
    fun passwordLogin(@Body body: RequestBody): Call<Mobile<TeacherBean>>

    /**
     * 确认登录
     */
    @POST("/app/java/v1.0/teacher/front/selectTeacher")
    fun finLogin(@Body body: RequestBody): Call<Mobile<AuthBean>>

    /**
     *  老师验证密码
     */
    @POST("/app/java/v1.0/student/front/checkPassword")
    fun validationPassword(@Body body:RequestBody):Call<Mobile<String>>

    /**
     * 修改老师密码
     */
    @POST("/app/java/v1.0/teacher/front/updateTeacherPWD")
    fun modifyPassword(@Body body:RequestBody):Call<Mobile<String>>

    /**
     * 修改老师手机号
     */
    @POST("/app/java/v1.0/teacher/front/changeMobile")
    fun modifyPhone(@Body body:RequestBody):Call<Mobile<String>>

    /**
     * 个人中心_退出登录
     */
    @POST("/app/java/v1.0/teacher/front/logout")
    fun exitLogin(@Body body:RequestBody):Call<Mobile<String>>

    /**
     * 老师类型
     */
    @POST("/app/java/v1.0/teacher/front/getTeachType")
    fun getTeachType(@Body body:RequestBody):Call<Mobile<List<TeacherType>>>

    /**
     * 学年列表
     */
    @POST("/app/java/v1.0/grade/front/getAllGrade")
    fun getGrade(@Body body: RequestBody): Call<Mobile<List<GradeBean?>?>?>

    /**
     * 课程详情
     */
    @POST("/OnlineCourse/getDetail")
    fun getVideoList(@Body body:RequestBody):Call<Mobile<OnlineVideoListBean>>

    /**
     * 云在线课程_首页 列表
     */
    @POST("/OnlineCourse/getList")
    fun getOnlineCourseList(@Body body:RequestBody):Call<Mobile<List<RespCourse.RespCourseChild2>>>

    /**
     *  云在线课程首页查询
     */
    @POST("/OnlineCourse/getAllItems")
    fun getOnlineScreeningItems(@Body body: RequestBody):Call<Mobile<RespFilter>>

    /**
     *  选课服务老师端
     *  我的课程列表查询
     */
    @POST("/teacher/v1/Mycourse/getMyCourse")
    fun getCourseSelection(@Body body:RequestBody):Call<Mobile<List<CourseSelectionBean>>>

    /**
     * 选课服务老师端
     * 首页课程列表查询
     */
    @POST("/teacher/v1/Course/getList")
    fun search(@Body body:RequestBody):Call<Mobile<List<RespCourse.RespCourseChild2>>>

    /**
     *  选课服务老师端
     *  首页查询
     */
    @GET("/teacher/v1/Course/getAllItems")
    fun getAllFilterData(@QueryMap params: Map<String, String>): Call<Mobile<RespFilter>>

    /**
     *  选课服务老师端
     *  首页左侧查询
     */
    @GET("/teacher/v1/Mycourse/getAllItems")
    fun getMyCourseAllItems(@QueryMap params: Map<String,String>):Call<Mobile<RespFilter>>

    /**
     *  模糊查询   全局
     */
    @POST("app/java/v1.0/course/font/searchForDropdownMenu")
    fun getFuzzyQuery(@Body body:RequestBody):Call<Mobile<List<String>>>

    /**
     *  选课服务老师端
     *  我的课程详情视频点击的时候
     */
    @POST("/teacher/v1/Mycourse/getCourseDetail")
    fun getCourseDetails(@Body body:RequestBody):Call<Mobile<CourseDetail>>

    /**
     * 选课服务老师端
     *  我的课程详情评价课程点击的时候
     */
    @GET("/index.php/Mycourse/getCourseEvaluate")
    fun getEvaluationUserMessage(@QueryMap params:Map<String,String>):Call<Mobile<EvaluationUserMessageBean>>

    /**
     * 选课服务老师端
     *  我的课程详情提交评论点击的时候
     */
    @POST("/index.php/Mycourse/addCourseEvaluate")
    fun commitEvaluation(@Body body:RequestBody):Call<Mobile<String>>

    /**
     * 老师信息
     */
    @POST("/teacher/v1/Teacher/getTeacherInfo")
    fun getTeacherInfo(@Body body:RequestBody):Call<Mobile<TeacherInfo>>

    /**
     *  获取老师收到的社区互动消息
     */
    @POST("/teacher/v1/Message/getAll")
    fun getMessage(@Body body:RequestBody):Call<Mobile<List<RespMessage>>>

    /**
     * Posts to the same endpoint as getMessage and sends the body unchanged. Only the response
     * model differs: each list entry is read into CourseMessageBean rather than RespMessage.
     * Choosing between the two methods therefore decides how the same server reply is mapped, and
     * a caller can switch models without changing the request it builds.
     */
    @POST("/teacher/v1/Message/getAll")
    fun getMessage2(@Body body:RequestBody):Call<Mobile<List<CourseMessageBean>>>

    /**
     *  获取老师收到的社区互动消息 --请求最新时间
     */
    @POST("/teacher/v1/Message/getAllByTime")
    fun getMessage3(@Body body:RequestBody):Call<Mobile<List<RespMessage>>>

    /**
     * Posts to the same getAllByTime endpoint as getMessage3 with the same body. Only the model
     * for each list entry differs: CourseMessageBean here, RespMessage there. Whichever method is
     * called, the request sent to the server is identical, and only the shape of the parsed result
     * changes.
     */
    @POST("/teacher/v1/Message/getAllByTime")
    fun getMessage4(@Body body:RequestBody):Call<Mobile<List<CourseMessageBean>>>

    /**
     *  获取老师未读消息通知（推送消息）
     */
    @POST("/teacher/v1/Message/getSubscript")
    fun getUnReadMessage(@Body body:RequestBody):Call<Mobile<MessageNumberBean>>

    /**
     *  更新老师已读消息通知（推送消息）
     */
    @POST("/teacher/v1/Message/announceRead")
    fun getPushUnReadMessage(@Body body:RequestBody):Call<Mobile<MessageNumberBean>>

    /**
     *  个人信息 -- 信息配置
     */
    @GET("/teacher/v1/index/agreement")
    fun getUserClause():Call<Mobile<UserMessageBean>>

    /**
     *  年级科目
     */
    @POST("/teacher/v1/Course/gtNameToSubject")
    fun getSubject(@QueryMap params: Map<String, String>):Call<Mobile<List<RespSubject>>>

    /**
     *  名师资源
     */
    @POST("/teacher/v1/LearningResource/getLearningResourceList")
    fun getLearnResouseList(@Body body:RequestBody):Call<Mobile<MutableList<LearningResource>>>

    /**
     * 名师资源
     */
    @POST("/teacher/v1/LearningResource/getAllItems")
    fun getLearnScreenType(@Body body:RequestBody):Call<Mobile<RespFilter>>

    /**
     *  七牛token
     */
    @GET("/teacher/v1/LearningResource/getQiniuConfig")
    fun getQiNiuToken(@QueryMap params: Map<String, String>):Call<Mobile<QiNiuTokenBean>>

    /**
     *  名师资料
     */
    @POST("/teacher/v1/LearningResource/getPublishInfo")
    fun getReleaseResources(@Body body:RequestBody):Call<Mobile<ExpandListViewBean>>

    /**
     * 删除名师资源
     */
    @POST("/teacher/v1/LearningResource/setPublish")
    fun getReseaseResourses(@Body body:RequestBody):Call<Mobile<Any>>

    /**
     * 签到
     */
    @POST("/teacher/v1/TeacherkqCourse/signIn")
    fun signIn(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 签退
     */
    @POST("/teacher/v1/TeacherkqCourse/signOff")
    fun signOff(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 日考勤
     */
    @POST("/teacher/v1/Teacher_v1_course/getListDailyCourse")
    fun getListDailyCourse(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 月考勤
     */
    @POST("/teacher/v1/TeacherKqCourse/getListMonthlyCourse")
    fun getListMonthlyCourse(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 周考勤
     */
    @POST("/teacher/v1/TeacherKqCourse/getListWeeklyCourse")
    fun getListWeeklyCourse(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 首页考勤
     */
    @POST("/teacher/v1/TeacherKqCourse/getListAttendance")
    fun getListAttendance(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 优惠礼包
     */
    @POST("/index.php/DiscountGift/getDiscountGiftEnbaled")
    fun getRedEnvelope(@Body body: RequestBody):Call<Mobile<RedEnvelopeBean>>

    /**
     *  获取校区列表
     */
    @POST("/teacher/v1/Campus/getCampus")
    fun getCampus(@Body body: RequestBody):Call<Mobile<List<RespCampus>>>

    /**
     *  获取校区列表
     */
    @POST("/teacher/v1/Campus/getAllCampus")
    fun getCoordinates(@Body body: RequestBody):Call<Mobile<List<CoordinatesBean>>>

    /**
     *  获取校区详情
     */
    @POST("/teacher/v1/Campus/getCampusDetail")
    fun getCampusDetail(@Body body: RequestBody):Call<Mobile<RespCampus>>


    /**
     *  获取区域列表
     */
    @GET("/teacher/v1/Campus/getArea")
    fun getArea():Call<Mobile<List<RespArea>>>

    /**
     *  获取新闻列表
     */
    @POST("/teacher/v1/News/getList")
    fun getNewsList(@Body body: RequestBody):Call<Mobile<RespActivity>>

    /**
     *  反馈
     */
    @POST("/teacher/v1/Feedback/add")
    fun commitFeedback(@Body body: RequestBody):Call<RespFeedBack>

    /**
     * 阅读消息
     */
    @POST("/teacher/v1/Message/read")
    fun readMessage(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 已读所有消息
     */
    @POST("/teacher/v1/Message/allRead")
    fun markAllRead(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 删除消息
     */
    @POST("/teacher/v1/Message/del")
    fun deleteMessage(@Body body: RequestBody):Call<Mobile<Any>>

    /**
     * 检测是否有新版本发布
     */
    @POST("/app/java/v1.0/grade/appVersion/font/getVersion")
    fun getVersionApp(@Body body: RequestBody):Call<Mobile<VersionBean>>

    /**
     * 隐私协议
     */
    @POST("/index.php/index/agreement")
    fun getPrivacyPolicy():Call<Mobile<PrivacyPolicyBean>>

    /**
     * Each map entry becomes a URL-encoded query parameter of this GET, so an empty map requests
     * the list with no parameters. The payload is declared as ArrayList rather than List, which
     * gives callers a mutable list they can change in place. Every other list endpoint here
     * declares List, except getLearnResouseList, which uses MutableList.
     */
    @GET("/teacher/v1/Diagnosis/getQuesList")
    fun getQuesList(@QueryMap params: Map<String, String>):Call<Mobile<ArrayList<RespAnswer>>>

    /**
     * 常见问题
     */
    @POST("/teacher/v1/CommProblem/getList")
    fun getCommonProblem():Call<Mobile<List<RespCommonProblem>>>

    /**
     * 公立学校
     */
    @POST("/index.php/PublicSchool/getList")
    fun getStateSchool():Call<Mobile<List<RespArea>>>

    /**
     * 首页数据请求
     */
    @GET("/teacher/v1/Index/Index")
    fun getIndexData(@QueryMap params: Map<String, String>):Call<Mobile<RespIndex>>
}
