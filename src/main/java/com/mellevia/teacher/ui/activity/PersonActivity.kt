/*
 * Shows the cached teacher profile and opens TeacherInfoActivity for the subject, grade and
 * introduction rows. initData parses the cached JSON with Gson into TeacherInfo and passes it to
 * setUserMessage, which fills the name, code and avatar views.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.mellevia.teacher.R
import com.mellevia.teacher.data.protocol.TeacherInfo
import com.mellevia.teacher.ui.activity.teacher.TeacherInfoActivity
import com.mellevia.teacher.utils.ImageLoader
import com.mellevia.teacher.utils.cache.CacheUtil

import kotlinx.android.synthetic.main.activity_person.*

class PersonActivity : BaseActivity() {
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_person
    }

    private var teacherInfo : TeacherInfo? = null

    override fun initView() {
        setTitle("教师信息")
        isVisibleBack(true)
    }

    override fun initListener() {
        rl_header.setOnClickListener(this)
        rl_updateName.setOnClickListener(this)

        rl_subject_layout.setOnClickListener(this)
        rl_grade_layout.setOnClickListener(this)
        rl_info_layout.setOnClickListener(this)
    }

    // Nothing is shown when the cache is null or empty, and teacherInfo then stays null.
    override fun initData() {
        val teacherStr = CacheUtil.getTeacherMessageBeanCache(this)
        if(!teacherStr.isNullOrEmpty()){
            teacherInfo = Gson().fromJson(teacherStr, TeacherInfo::class.java)
            teacherInfo?.let { setUserMessage(it) }
        }
    }

    private fun setUserMessage(teacherInfo: TeacherInfo?) {
        teacherInfo?.let {
            var info = it
            tv_teacher_name.text = info.app_teacher_name
            // A missing or empty code sets the field to an empty string rather than leaving its
            // old text.
            if (!info.app_teacher_code.isNullOrEmpty()) {
                tv_teacher_num.text = info.app_teacher_code
            }else{
                tv_teacher_num.text = ""
            }
            // icon_head_img is the placeholder drawable passed to ImageLoader for the avatar.
            ImageLoader.display(this, riv_header, info.app_teacher_img, R.drawable.icon_head_img)
        }

    }

    // Each handled row passes the same text as title and label, plus a TYPE constant; taps on
    // views with no branch here do nothing.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rl_subject_layout -> {
                goToTeacherInfoActivity( "所授学科","所授学科","TYPE_SUBJECT")
            }
            R.id.rl_grade_layout ->{
                goToTeacherInfoActivity( "授课年级","授课年级","TYPE_GRADE")
            }
            R.id.rl_info_layout ->{
                goToTeacherInfoActivity( "教师介绍","教师介绍","TYPE_DESC")
            }
        }

    }

    // The opened screen receives the values under the keys TITLE, LABEL and TYPE.
    private fun goToTeacherInfoActivity(title: String, label: String, type: String) {
        val intent = Intent(this,TeacherInfoActivity::class.java)
        intent.putExtra("TITLE",title)  //标题
        intent.putExtra("LABEL",label)  //标签
        intent.putExtra("TYPE",type)    //类型
        startActivity(intent)
    }
}
