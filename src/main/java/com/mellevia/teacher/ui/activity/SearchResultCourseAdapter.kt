/*
 * RecyclerView adapter that binds each RespCourseChild2 search result into a course card. A card
 * shows a next-class tag, the teacher's star rating and rating text, course name, number, times
 * and campus, a status label colored by CourseStateColorUtil, and the teacher photo loaded with
 * Glide. Tapping the photo opens TeacherActivity. The card also shows a price with a smaller
 * currency sign and a season badge styled by StyleData. Rows are recycled, so each bind sets every
 * state it touches. The rating text's original colors are cached once as a view tag, so they can
 * be restored after a row showed the gray "--" state.
 */
package com.mellevia.teacher.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.AdapterView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseStateColorUtil
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.ui.activity.teacher.TeacherActivity
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.mellevia.teacher.widgets.RatingBarView

class SearchResultCourseAdapter(val activity: SearchResultActivity,
                                data: MutableList<RespCourse.RespCourseChild2>,
                                layoutId: Int, listener: AdapterView.OnItemClickListener?) :
        BaseRecyclerAdapter<RespCourse.RespCourseChild2>(data, layoutId, listener) {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourse.RespCourseChild2?, position: Int) {
        // tv_tag2 is shown only when next_class_no has text. Both branches set visibility, so a
        // recycled row does not keep the previous item's state.
        if (model?.next_class_no.isNullOrEmpty()) {
            holder?.findViewById(R.id.tv_tag2)?.beGone()
        } else {
            holder?.findViewById(R.id.tv_tag2)?.beVisible()
        }
        val ratingBarView = holder?.findViewById(R.id.rartingBar) as RatingBarView
        val className = holder?.findViewById(R.id.tv_comment_cout) as TextView
        // The first bind stores the layout's original ColorStateList on the view, keyed by its own
        // id. Later binds read it back to undo the gray color.
        if (className.getTag(R.id.tv_comment_cout) == null) className.setTag(R.id.tv_comment_cout, className.textColors)
        if ( model?.class_teacher_stars.isNullOrEmpty()) {
            ratingBarView.rating = 0f
            className.setTextColor(activity.resources.getColor(R.color.color_666666))
            className.text = "--"
        } else {
            // Only the first character decides the stars. For example, "4.5" gives '4', so the
            // rating is 4f, while the full "4.5" is still shown as text.
            val substring = model?.class_teacher_stars?.subSequence(0,1)
            val intOf = "$substring"
            className.setTextColor(className.getTag(R.id.tv_comment_cout) as ColorStateList)
            className.text = model?.class_teacher_stars
            // A first digit of 0, or of 6 to 9, resets to zero stars with gray "--", overwriting
            // the text and color set just above.
            when(intOf.toInt()) {
                0 -> {
                    ratingBarView.rating =0f
                    className.setTextColor(activity.resources.getColor(R.color.color_666666))
                    className.text = "--"
                }
                1 -> ratingBarView.rating = 1f
                2 -> ratingBarView.rating = 2f
                3 -> ratingBarView.rating = 3f
                4 -> ratingBarView.rating = 4f
                5 -> ratingBarView.rating = 5f
                else -> {
                    ratingBarView.rating =0f
                    className.setTextColor(activity.resources.getColor(R.color.color_666666))
                    className.text = "--"
                }
            }
        }

        holder?.text(R.id.tv_courses_name, model?.class_name)
        holder?.text(R.id.tv_courses_no, model?.class_no)
        holder?.text(R.id.tv_date, model?.class_start_time)
        // Open and end dates are joined by a hyphen. A null field appears as "null" through the
        // string template.
        holder?.text(R.id.tv_data, "${model?.class_open_date}-${model?.class_end_date}")
        //设置课程状态
        (holder?.findViewById(R.id.tv_course_status) as TextView).apply {
            // course_status becomes a string (null gives "null"), and that same string is the key
            // for both the text color and the background drawable.
            text = "${model?.course_status}"
            setTextColor(CourseStateColorUtil.getTextColor("${model?.course_status}"))
            background = CourseStateColorUtil.getTextDrawable("${model?.course_status}")
        }

        holder?.text(R.id.tv_campus, model?.class_campus_name)

        val ivTeacherPhoto = holder?.findViewById(R.id.iv_teacher_photo) as RoundedImageView
        Glide.with(activity).load(model?.class_teacher_img).into(ivTeacherPhoto)
        // Each bind sets a new listener, replacing the one from the row's previous item. A null or
        // empty teacher id makes taps do nothing.
        ivTeacherPhoto.setOnClickListener {    //跳转到老师信息页
            if (model?.class_teacher_id.isNullOrEmpty()){
                return@setOnClickListener
            }
            val intent = Intent(activity, TeacherActivity::class.java)
            intent.putExtra("TEACHER_ID",model?.class_teacher_id)  //传老师id
            intent.putExtra("TEACHER_NAME",model?.class_teacher_name)  //传老师名字
            activity.startActivity(intent)
        }

        holder?.text(R.id.tv_teacher_name, model?.class_teacher_name)

        // For example, class_cost 199 gives "¥ 199". The span over index 0 to 1 shrinks only the ¥
        // to 70% size.
        var ss = SpannableString("¥ ${model?.class_cost}")
        ss.setSpan(RelativeSizeSpan(0.7f),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        holder?.text(R.id.tv_price, ss) //课程费用

        (holder?.findViewById(R.id.tv_season_type) as TextView).apply {
            background = StyleData.getSeasonShape(model?.style)
            setTextColor(StyleData.getSeasonTextColor(model?.style))
            // This return leaves onBindViewHolder itself, because apply is inline. An empty season
            // name clears the text after the background and color are set; otherwise only the
            // name's first character is shown.
            if (model?.class_season_name.isNullOrEmpty()) { text = ""; return }
            text =  model?.class_season_name?.substring(0,1)
        }
    }

}
