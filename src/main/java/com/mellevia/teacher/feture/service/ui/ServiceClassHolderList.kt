/*
 * Row holder for one class entry. It looks up all its text views once, in init, so later code can
 * set the time, lesson progress, class name, campus, room and student counts without repeated
 * lookups. It also holds four separate action labels, one each for the sign-in, not started,
 * attendance and evaluation states.
 */
package com.mellevia.teacher.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mellevia.teacher.R

class ServiceClassHolderList(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var tv_dayTime: TextView                   //时间  周三  8:00 - 10-40
    lateinit var tv_current_course: TextView            //当前第O/N课
    lateinit var tv_class_name: TextView                //班级名称
    lateinit var tv_schoolAddress: TextView             //教学地点   xx校区
    lateinit var tv_class_room_name: TextView           //课室
    lateinit var tv_class_stu_count: TextView           //学生人数 (已到/缺勤/未登记)
    lateinit var action_sign_in_btn: TextView           //签到       状态：进行中
    lateinit var action_not_start_btn: TextView         //未开课     状态：未到课程时间
    lateinit var action_attendance_btn: TextView        //考勤       状态：上课后
    lateinit var action_evaluate_btn: TextView          //评论       状态：已结束

    init {
        // With a null itemView, all ten lookups are skipped and every lateinit field stays unset,
        // so any later read throws.
        if (itemView != null) {
            tv_dayTime = itemView.findViewById(R.id.tv_dayTime)
            tv_current_course = itemView.findViewById(R.id.tv_current_course)
            tv_class_name = itemView.findViewById(R.id.tv_class_name)
            tv_schoolAddress = itemView.findViewById(R.id.tv_schoolAddress)
            tv_class_room_name = itemView.findViewById(R.id.tv_class_room_name)
            tv_class_stu_count = itemView.findViewById(R.id.tv_class_stu_count)
            // Each action state has its own TextView rather than one view whose text changes.
            action_sign_in_btn = itemView.findViewById(R.id.action_sign_in_btn)
            action_not_start_btn = itemView.findViewById(R.id.action_not_start_btn)
            action_attendance_btn = itemView.findViewById(R.id.action_attendance_btn)
            action_evaluate_btn = itemView.findViewById(R.id.action_evaluate_btn)
        }
    }
}
