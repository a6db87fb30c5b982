/*
 * Shows the teacher's profile on this tab: name, teacher code, role, avatar and star rating. The
 * profile is requested from the server on creation, on every resume and whenever the fragment is
 * unhidden. A successful reply is written to CacheUtil first and the views are then rebuilt from
 * that cached JSON, so initUserInfo reads the cache rather than the response object. Four
 * clickable areas open the person, account, course and feedback screens when the user is logged
 * in, and the login screen otherwise.
 */
package com.mellevia.teacher.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.common.AppManager
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.iterceptor.TokenValidInterceptor
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.ui.activity.AccountManagementActivity
import com.mellevia.teacher.ui.activity.FeedbackActivity
import com.mellevia.teacher.ui.activity.LoginActivity
import com.mellevia.teacher.ui.activity.MyCourseActivity
import com.mellevia.teacher.ui.activity.PersonActivity
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ImageLoader
import com.mellevia.teacher.utils.StatusBarUtil
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.cache.CacheUtil
import com.mellevia.teacher.utils.httpUtils.ApiManager
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.mellevia.teacher.widgets.RatingBarView
import com.bellevex.JswApp.fragments.BaseFragment
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineFragment : BaseFragment() {

     /**
      * Last profile parsed from the cache; stays null until one has been parsed, and supplies the
      * phone number passed to the account screen.
      */
     private var teacherInfo: TeacherInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // The interceptor counter is reset and the token flag set before requesting;
        // onHiddenChanged repeats the same steps in the same order.
        TokenValidInterceptor.count = 0
        AppManager.setTokenInvalided(true)
        // The view does not exist yet at onCreate, so a reply arriving before it is created is
        // dropped by the view check in onResponse and nothing is cached.
        getTeacherMessage()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getContentView(): Int = R.layout.fragment_mine
    override fun initView() {
        val tvTitleName = view.findViewById<TextView>(R.id.tvTitleName)
        // Cast requires the parent to be a RelativeLayout; the title and settings icon are both
        // pushed down by the status-bar height to clear the status bar.
        val params = tvTitleName.layoutParams as RelativeLayout.LayoutParams
        //增加控件布局顶部高度
        params.topMargin = StatusBarUtil.getStatusBarHeight(context)

        val ivSetting = view.findViewById<ImageView>(R.id.iv_setting)
        val paramsSetting = ivSetting.layoutParams as RelativeLayout.LayoutParams
        //增加控件布局顶部高度
        paramsSetting.topMargin = StatusBarUtil.getStatusBarHeight(context)

    }

    override fun onResume() {
        super.onResume()
        // onCreate and onResume both call this, so the first display sends two requests.
        getTeacherMessage()
    }

    /**
     * Posts the stored teacher id as tea_id; with no id saved it returns without a request, and
     * the views keep whatever the cache already shows.
     */
    private fun getTeacherMessage(){
        val params = LinkedHashMap<String,Any>()
        val teacherId = UserUtils.getTeacherId(activity)
        if(teacherId.isNullOrEmpty()){
            return
        }

        params["tea_id"] = teacherId
        var body = HttpUtils.createRequestBody(params)
        val apiManager: ApiManager = HttpUtils.getApiManager()
        // Asynchronous: this method returns at once and the views change only later, inside
        // onResponse.
        apiManager.getTeacherInfo(body).enqueue(object : Callback<Mobile<TeacherInfo>> {
            override fun onResponse(call: Call<Mobile<TeacherInfo>>?, response: Response<Mobile<TeacherInfo>>?) {
                // A null response, a view already gone, a code other than 200 or missing data
                // leaves the cache and views unchanged, as does onFailure.
                if (response == null || view == null) {
                    return
                }
                if (response.body()?.code == 200)
                    {
                        response.body()?.data?.let {
                            // Order matters: initUserInfo reads the profile back from CacheUtil,
                            // not from this response.
                            CacheUtil.setTeacherMessageBeanCache(activity,it)
                            initUserInfo()
                        }
                    }
            }

            override fun onFailure(call: Call<Mobile<TeacherInfo>>?, t: Throwable?) {

            }
        })
    }
    /**
     * Every area shares this fragment as listener, and onClick dispatches on the view id.
     */
    override fun initListener() {
        view.findViewById<CardView>(R.id.cv_person).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_course).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_feedback).setOnClickListener(this)
    }

    override fun initData() {
        // Draws from the cache alone, so a previously cached profile appears before any network
        // reply arrives.
        initUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only becoming visible triggers a refresh; hiding does nothing.
        if (!hidden) {
            TokenValidInterceptor.count = 0
            AppManager.setTokenInvalided(true)
            getTeacherMessage()
        }
    }
    /**
     * 初始化用户信息
     */
    private fun initUserInfo() {
        val teacherInfoCache = CacheUtil.getTeacherMessageBeanCache(activity)
        // With no cached profile nothing is touched, and the views keep their layout defaults.
        if(!teacherInfoCache.isNullOrEmpty()){
            teacherInfo = Gson().fromJson<TeacherInfo>(teacherInfoCache, TeacherInfo::class.java)
            if (teacherInfo != null) {
                view.findViewById<TextView>(R.id.tv_teacher_name).text =
                    teacherInfo?.app_teacher_name

                // An empty or null code hides the number row and gives the name a 17dp left and
                // 30px top margin; the else branch shows the row again but leaves those margins as
                // they are.
                if (teacherInfo?.app_teacher_code.isNullOrEmpty()){
                    beGone(view.findViewById<LinearLayout>(R.id.ll_teacher_num_layout))
                    val params = view.findViewById<TextView>(R.id.tv_teacher_name).layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(DensityUtils.dp2px(17F),30,0,0)
                    view.findViewById<TextView>(R.id.tv_teacher_name).layoutParams = params
                }else{
                    beVisible(view.findViewById<LinearLayout>(R.id.ll_teacher_num_layout))
                    view.findViewById<TextView>(R.id.tv_teacher_num).text =
                        teacherInfo?.app_teacher_code
                }
                // "0" shows the assistant label and "1" the teacher label; any other value leaves
                // both labels as they were.
                if (teacherInfo?.tea_teach_type == "0"){
                    beVisible(view.findViewById<TextView>(R.id.tv_teacher_identity_assistant))
                    beGone(view.findViewById<TextView>(R.id.tv_teacher_identity_teacher))
                }else if (teacherInfo?.tea_teach_type == "1"){
                    beVisible(view.findViewById<TextView>(R.id.tv_teacher_identity_teacher))
                    beGone(view.findViewById<TextView>(R.id.tv_teacher_identity_assistant))
                }
                ImageLoader.display(activity,view.findViewById<RoundedImageView>(R.id.riv_header),
                    teacherInfo?.app_teacher_img,R.drawable.icon_head_img)
                if(!teacherInfo!!.app_teacher_stars.isNullOrEmpty()){
                    // Only the first character chooses the rating bar, while the full string is
                    // shown as the score: "4.5" gives star "4", four filled stars and the text
                    // "4.5". A first character that is not a digit makes toInt throw
                    // NumberFormatException.
                    val star = teacherInfo!!.app_teacher_stars.subSequence(0,1).toString()
                    view.findViewById<TextView>(R.id.tv_teacher_score).text = teacherInfo!!.app_teacher_stars
                    // Orange is applied first and replaced by grey in the 0 and else branches.
                    view.findViewById<TextView>(R.id.tv_teacher_score).setTextColor(resources.getColor(R.color.color_ffffaa4e))
                    when(star.toInt()){
                        0 ->{
                            view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(0F)
                            view.findViewById<TextView>(R.id.tv_teacher_score).setTextColor(resources.getColor(R.color.color_c3c3c3))
                            view.findViewById<TextView>(R.id.tv_teacher_score).text = "--"
                        }
                        // Digits 1 to 5 fill that many stars and keep the orange score; 0 and 6 to
                        // 9 fall to the grey "--" state.
                        1 ->view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(1F)
                        2 ->view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(2F)
                        3 ->view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(3F)
                        4 ->view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(4F)
                        5 ->view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(5F)
                        else ->{
                            view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(0F)
                            view.findViewById<TextView>(R.id.tv_teacher_score).setTextColor(resources.getColor(R.color.color_c3c3c3))
                            view.findViewById<TextView>(R.id.tv_teacher_score).text = "--"
                        }
                    }
                }else{
                    // Missing or empty stars show the same grey "--" state as a zero rating.
                    view.findViewById<RatingBarView>(R.id.rb_teacher_rating).setRating(0F)
                    view.findViewById<TextView>(R.id.tv_teacher_score).setTextColor(resources.getColor(R.color.color_c3c3c3))
                    view.findViewById<TextView>(R.id.tv_teacher_score).text = "--"
                }
            }
        }

    }

    override fun onClick(v: View?) {
        // Each entry checks login first and sends a logged-out user to LoginActivity instead of
        // the target screen.
        when(v?.id){
            R.id.cv_person -> {
                if(UserUtils.isUserLogin(activity)){
                    startActivity(Intent(activity, PersonActivity::class.java))
                }
                else {
                    goToLoginActivity()
                }
            }
            R.id.iv_setting -> {
                if(UserUtils.isUserLogin(activity)){
                    val intent = Intent(activity, AccountManagementActivity::class.java)
                    if(UserUtils.isUserLogin(activity)) {
                        //如果已登录，获取用户手机号
                        intent.putExtra("phoneNumber",teacherInfo?.tea_phone  )
                    }
                    startActivity(intent)
                }
                else {
                    goToLoginActivity()
                }
            }
            R.id.rl_course -> {
                if(UserUtils.isUserLogin(activity)){
                    startActivity(Intent(activity, MyCourseActivity::class.java))
                }
                else {
                    goToLoginActivity()
                }
            }
            R.id.rl_feedback ->{
                if(UserUtils.isUserLogin(activity)){
                    startActivity(Intent(activity, FeedbackActivity::class.java))
                }
                else {
                    goToLoginActivity()
                }
            }
        }
    }

    private fun goToLoginActivity(){
        // Opens login on top of this screen; this fragment and its activity are left in place.
        startActivity(Intent(activity, LoginActivity::class.java))
    }
}
