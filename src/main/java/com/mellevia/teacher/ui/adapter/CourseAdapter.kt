/*
 * Binds each RespCourseChild into a course card showing name, class number, times, season tag,
 * teacher rating, campus, teacher photo, price and signup status. Season styling comes from
 * StyleData and status styling from CourseStateColorUtil. A click on the photo opens
 * TeacherActivity with the teacher id and name, and a click on the card opens the course detail
 * through SchemeNavigator.
 */
package com.mellevia.teacher.ui.adapter

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseStateColorUtil
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.ui.activity.teacher.TeacherActivity
import com.mellevia.teacher.widgets.RatingBarView

class CourseAdapter : BaseRecyclerAdapter<RespCourse.RespCourseChild> {

    private var context: Context

    constructor(layoutId: Int, context: Context) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespCourse.RespCourseChild>, layoutId: Int, context: Context) : super(collection, layoutId) {
        this.context = context
    }


    override fun onBindViewHolder(holder: SmartViewHolder, model: RespCourse.RespCourseChild, position: Int) {
        holder.text(R.id.tv_coureName, model.appClassHotName)
        holder.text(R.id.tv_classNo, model.appClassHotClassNo)
        holder.text(R.id.tv_startTime, model.appClassHotStartTime)
        val seasonName = model.appClassHotSeasonName
        if (!seasonName.isNullOrEmpty()) {
            // Only the first character of the season name is shown. A null or empty name clears
            // the tag text.
            holder.text(R.id.tv_tag, seasonName.substring(0, 1))
        } else {
            holder.text(R.id.tv_tag, "")
        }

        var tv_tag = holder.findViewById(R.id.tv_tag) as TextView
        // Season shape and text color are set only when style is present; otherwise tv_tag's
        // background and color are left as they are.
        if (model?.style != null) {
            tv_tag.background = StyleData.getSeasonShape(model.style)
            tv_tag.setTextColor(StyleData.getSeasonTextColor(model.style))
        }

        var tv_tag2 = holder.findViewById(R.id.tv_tag2) as TextView

        var flag = model.appClassHasNext


        // Only the exact string "0" hides the second tag; null, "1" or any other value shows it.
        if (flag == "0") {
            tv_tag2.beGone()
        } else {
            tv_tag2.beVisible()
        }

        var ratingBar = holder.findViewById(R.id.ratingBar) as RatingBarView
        var tv_teacherStar = holder.findViewById(R.id.tv_teacherStar) as TextView
        var teacherStar = model.appClassHotTeacherStar
        if(!teacherStar.isNullOrEmpty()){
            // Only the first character picks the rating: "4.5" gives "4" and a 4-star bar, while
            // the full "4.5" is shown in orange. A first digit outside 1 to 5, such as "0", falls
            // to else and resets to 0 stars with a gray "--", the same as a missing value.
            var str = teacherStar.subSequence(0, 1).toString()
            tv_teacherStar.text=model.appClassHotTeacherStar
            tv_teacherStar.setTextColor(context.resources.getColor(R.color.color_ff6733))
            when (str.toInt()) {
                1 -> ratingBar.rating = 1.0f
                2 -> ratingBar.rating = 2.0f
                3 -> ratingBar.rating = 3.0f
                4 -> ratingBar.rating = 4.0f
                5 -> ratingBar.rating = 5.0f
                else -> {
                    ratingBar.rating = 0.0f
                    tv_teacherStar.setTextColor(context.resources.getColor(R.color.color_666666))
                    tv_teacherStar.text="--"
                }
            }
        }else{
            ratingBar.rating = 0.0f
            tv_teacherStar.setTextColor(context.resources.getColor(R.color.color_666666))
            tv_teacherStar.text="--"
        }

        holder.text(R.id.tv_campusName, model.appClassHotCampusName)

        holder.text(R.id.tv_teacherName, model.appClassHotTeacherName)

        var img = holder.findViewById(R.id.iv_head_img) as ImageView
        Glide.with(context)
                .load(model.appClassHotTeacherImg)
                .error(R.drawable.icon_head_img)
                .into(img)
        img.setOnClickListener {
            val teacherId: String? = model.appClassHotTeacherId
            // Without a teacher id the photo click does nothing.
            if (teacherId.isNullOrEmpty()) {
                return@setOnClickListener
            }
            val intent = Intent(context, TeacherActivity::class.java)
            intent.putExtra("TEACHER_ID", model.appClassHotTeacherId)
            intent.putExtra("TEACHER_NAME",model. appClassHotTeacherName)
            if (context != null) {
                context.startActivity(intent)
            }
        }
        // Open and end dates are joined with a hyphen between them.
        holder.text(R.id.tv_data, model.appClassHotOpenDate + "-" + model.appClassHotEndDate)

        //设置价格
        var spannableString = SpannableString("¥ " + model.appClassHotCost)
        // The span covers index 0 to 1, which is only the "¥" sign, and shrinks it to 70%, so "¥
        // 1200" shows a small currency sign before the full-size amount.
        spannableString.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.text(R.id.tv_price, spannableString)


        holder.findViewById(R.id.ll_course).setOnClickListener {
            // A missing class id is passed as an empty string.
            SchemeNavigator.gotoCourseDetailActivity(context, model.appClassHotClassId?:"")
        }

        var tv_course_status = holder.findViewById(R.id.tv_course_status) as TextView
        // The same string drives text, color and background, so the badge colors follow the shown
        // status; a null status becomes the text "null".
        tv_course_status.text="${model.appClassHotSignStatus}"
        tv_course_status.setTextColor(CourseStateColorUtil.getTextColor("${model.appClassHotSignStatus}"))
        tv_course_status.background= CourseStateColorUtil.getTextDrawable("${model.appClassHotSignStatus}")


    }


}
