/*
 * Shows a course detail page as a single RecyclerView list whose rows are plain model objects of
 * many unrelated classes held in one List<Any>. getItemViewType maps each object's runtime class
 * to a ViewType constant, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * casts the row back to its class and sends it to one bind method per kind. The bind methods share
 * some adapter-wide state: the teacher id recorded by the last bound course row, the default score
 * text colors captured from the first score view bound, and one tag list reused by every
 * evaluation row. Clicks open teacher, evaluation-list and course-detail screens, a map chooser,
 * or the caller's continue-class callback.
 */
package com.mellevia.teacher.feture.product.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ClassServiceItem
import com.mellevia.teacher.bean.CommonDivider1
import com.mellevia.teacher.bean.CommonDivider10
import com.mellevia.teacher.bean.CourseDetailBoldTitle
import com.mellevia.teacher.bean.CourseDetailBottom
import com.mellevia.teacher.bean.CourseDetailImg
import com.mellevia.teacher.bean.CourseDetailTableTitle
import com.mellevia.teacher.bean.CourseStateColorUtil
import com.mellevia.teacher.bean.CourseTeacherEvaluate
import com.mellevia.teacher.bean.CurriculumEvaluationBean
import com.mellevia.teacher.bean.GoodCourseData
import com.mellevia.teacher.bean.GoodCourseTableTitle
import com.mellevia.teacher.bean.HasCourseCouponData
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.RespCourseDetails
import com.mellevia.teacher.bean.StudnetEvaluateEmptyImage
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.bean.TableWrapper
import com.mellevia.teacher.bean.TeaEvaluateBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.ui.activity.evaluation.EvaluationListActivity
import com.mellevia.teacher.ui.activity.teacher.TeacherActivity
import com.mellevia.teacher.ui.adapter.FlowTagAdapter
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ImageLoader
import com.mellevia.teacher.utils.NavigationUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UriUtils
import android.content.pm.PackageManager
import android.content.res.ColorStateList

/**
 * The list is read on every count, type and bind call but never changed here, so callers who want
 * new rows must build a new adapter. The context must be an Activity, because goToGaode casts it
 * to one when a campus row is tapped.
 */
class CourseDetailAdapter(
        list: List<Any>,
        context: Context,
        classID: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private val mInflater: LayoutInflater
    private var mDataList: List<Any> = list
    private val mContext: Context
    /**
     * Set through setNextCallBack and called from the continue button of a RespClass row; while it
     * is null that button does nothing.
     */
    private var mNextClassCallBack: ((respClass: RespCourseDetails.RespClass) -> Unit)? = null
    /**
     * Written by every bind of a course row, so it holds the teacher of the course row bound most
     * recently; the evaluation-count click reads it and does nothing while it is null or empty.
     */
    private var class_teacher_id: String? = null
    private var classID = ""
    /**
     * Each evaluation row bind replaces this with a new FlowTagAdapter, so it only ever refers to
     * the adapter of the last bound evaluation row.
     */
    private var flowAdapter: FlowTagAdapter<String>? = null
    /**
     * One list shared by all evaluation rows: it is cleared and refilled on every bind, then its
     * contents are handed to that row's tag adapter.
     */
    private var flowTagList: MutableList<String> = ArrayList()
    /**
     * Captured once from the first score TextView bound (course or good-course row) and then
     * reapplied on every bind. A recycled view that was turned grey for a missing score therefore
     * gets its normal color back before the new score is shown.
     */
    private var defaultScoreColors: ColorStateList? = null

    init {
        mInflater = LayoutInflater.from(context)
        mContext = context
        this.classID = classID
    }


    /**
     * 继续上课
     */
    fun setNextCallBack(callBack: (respClass: RespCourseDetails.RespClass) -> Unit) {
        // The callback receives the RespClass of the row whose continue button was tapped.
        this.mNextClassCallBack = callBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch pairs a view type from getItemViewType with its layout and holder class; a
        // type with no branch gets the plain divider layout.
        return when (viewType) {
            ViewType.ITEM_COURSE -> {
                CourseViewHolder(mInflater.inflate(R.layout.item_course2, parent, false))
            }
            ViewType.ITEM_COURSE_TABLE -> {
                CourseTableViewHolder(mInflater.inflate(R.layout.item_course_table_layout, parent, false))
            }
            ViewType.ITEM_COURSE_TITLE -> {
                CourseTitleViewHolder(mInflater.inflate(R.layout.item_common_title, parent, false))
            }
            ViewType.ITEM_BOLD_TITLE -> {
                CourseTitleViewHolder(mInflater.inflate(R.layout.item_common_bold_title, parent, false))
            }
            ViewType.ITEM_CLASS_SERVICE -> {
                ClassService(mInflater.inflate(R.layout.item_course_service, parent, false))
            }
            ViewType.ITEM_GOOD_COURSE -> {
                GoodCourseViewHolder(mInflater.inflate(R.layout.item_course3, parent, false))
            }
            ViewType.ITEM_COUNP -> {
                CourseCouponViewHolder(mInflater.inflate(R.layout.item_course_counp, parent, false))
            }
            ViewType.ITEM_ACT -> {
                CourseActViewHolder(mInflater.inflate(R.layout.item_course_act_counp, parent, false))
            }
            ViewType.ITEM_COURSE_BOTTOM -> {
                CourseBottomViewHolder(mInflater.inflate(R.layout.item_course_bottom_tip, parent, false))
            }
            ViewType.ITEM_IMG_DESC -> {
                //课程图片
                CourseImgViewHolder(mInflater.inflate(R.layout.item_course_img_desc, parent, false))
            }
            ViewType.ITEM_DIVIDER1 -> {
                CourseDividerHolder(mInflater.inflate(R.layout.item_devider1, parent, false))
            }
            ViewType.ITEM_DIVIDER10 -> {
                CourseDividerHolder(mInflater.inflate(R.layout.item_devider, parent, false))
            }
            ViewType.ITEM_NEXT_CLASS -> {
                CourseNextViewHolder(mInflater.inflate(R.layout.item_continue_buy_course, parent, false))
            }
            ViewType.ITEM_GOOD_COURSE_TITLE -> {
                // Reuses the common title layout but wraps it in GoodCourseHolder, which
                // bindStudentGoodCourse expects.
                GoodCourseHolder(mInflater.inflate(R.layout.item_common_title, parent, false))
            }
            ViewType.ITEM_TEACHER_EVALUATE_TITLE -> {
                TeacherEvaluateHolder(mInflater.inflate(R.layout.item_student_evaluation_title, parent, false))
            }
            ViewType.ITEM_TEACHET_EVALUATE_LIST -> {
                TeacherEvaluateListHolder(mInflater.inflate(R.layout.item_student_evaluation, parent, false))
            }
            ViewType.STUDENT_EVALUATE_NUMBER -> {
                StudentEvaluateNumberHolder(mInflater.inflate(R.layout.item_student_evaluate_number, parent, false))
            }
            ViewType.STUDENT_EVALUATE_EMPTY_IMAGE -> {
                StudentEvaluateEmptyImage(mInflater.inflate(R.layout.item_studentevaluate_empty_image, parent, false))
            }
            else ->
                CourseDividerHolder(mInflater.inflate(R.layout.item_devider, parent, false))
        }

    }

    override fun getItemCount() = mDataList.size

    /**
     * Type follows the runtime class of the row object, tested top to bottom; the first match
     * wins. An object of any class not listed gets the thin divider type, so it shows as a divider
     * and is never bound.
     */
    override fun getItemViewType(position: Int): Int {
        val dataObj = mDataList[position]
        return when {
            dataObj is RespCourse.RespCourseChild2 -> ViewType.ITEM_COURSE
            dataObj is GoodCourseData -> ViewType.ITEM_GOOD_COURSE
            dataObj is TableWrapper -> ViewType.ITEM_COURSE_TABLE
            dataObj is CourseDetailTableTitle -> ViewType.ITEM_COURSE_TITLE
            dataObj is CourseDetailBoldTitle -> ViewType.ITEM_BOLD_TITLE
            dataObj is HasCourseCouponData -> ViewType.ITEM_COUNP
            dataObj is CommonDivider10 -> ViewType.ITEM_DIVIDER10
            dataObj is CommonDivider1 -> ViewType.ITEM_DIVIDER1
            dataObj is CourseDetailImg -> ViewType.ITEM_IMG_DESC
            dataObj is CourseDetailBottom -> ViewType.ITEM_COURSE_BOTTOM
            dataObj is RespCourseDetails.RespClass -> ViewType.ITEM_NEXT_CLASS
            dataObj is ClassServiceItem -> ViewType.ITEM_CLASS_SERVICE
            dataObj is GoodCourseTableTitle -> ViewType.ITEM_GOOD_COURSE_TITLE
            dataObj is CourseTeacherEvaluate -> ViewType.ITEM_TEACHER_EVALUATE_TITLE
            dataObj is CurriculumEvaluationBean -> ViewType.ITEM_TEACHET_EVALUATE_LIST
            dataObj is TeaEvaluateBean -> ViewType.STUDENT_EVALUATE_NUMBER
            dataObj is StudnetEvaluateEmptyImage -> ViewType.STUDENT_EVALUATE_EMPTY_IMAGE

            else -> ViewType.ITEM_DIVIDER1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Types with no branch here (coupon, service, dividers, empty-evaluation image) show their
        // inflated layout unchanged. Each cast depends on getItemViewType having chosen the type
        // from the same object's class, so the two mappings must be changed together. A null
        // holder matches no branch.
        when (holder?.itemViewType) {
            ViewType.ITEM_COURSE -> bindCourseData(holder as CourseViewHolder, mDataList[position] as RespCourse.RespCourseChild2)
            ViewType.ITEM_GOOD_COURSE -> bindGoodCourseData(holder as GoodCourseViewHolder, mDataList[position] as GoodCourseData)
            ViewType.ITEM_COURSE_TABLE -> bindCourseTableData(holder as CourseTableViewHolder, mDataList[position] as TableWrapper)
            ViewType.ITEM_IMG_DESC -> bindCourseImgData(holder as CourseImgViewHolder, mDataList[position] as CourseDetailImg)
            ViewType.ITEM_COURSE_TITLE -> bindCourseTitleData(holder as CourseTitleViewHolder, mDataList[position] as CourseDetailTableTitle)
            ViewType.ITEM_BOLD_TITLE -> bindCourseTitleData(holder as CourseTitleViewHolder, mDataList[position] as CourseDetailBoldTitle)
            ViewType.ITEM_COURSE_BOTTOM -> bindCourseBottomDesc(holder as CourseBottomViewHolder, mDataList[position] as CourseDetailBottom)
            ViewType.ITEM_GOOD_COURSE_TITLE -> bindStudentGoodCourse(holder as GoodCourseHolder, mDataList[position] as GoodCourseTableTitle)
            ViewType.ITEM_TEACHET_EVALUATE_LIST -> bindTeacherEvalusteList(holder as TeacherEvaluateListHolder, mDataList[position] as CurriculumEvaluationBean)
            ViewType.ITEM_TEACHER_EVALUATE_TITLE -> bindTeacherEvaluate(holder as TeacherEvaluateHolder, mDataList[position] as CourseTeacherEvaluate)
            ViewType.STUDENT_EVALUATE_NUMBER -> bindStudentEvaluateStudent(holder as StudentEvaluateNumberHolder, mDataList[position] as TeaEvaluateBean)
            ViewType.ITEM_NEXT_CLASS -> bindNextData(holder as CourseNextViewHolder, mDataList[position] as RespCourseDetails.RespClass)
        }
    }

    /**
     * Writes the comment total in the "共N条评论" form, capped at 99+. For example a count of "12"
     * shows "共12条评论", and "150" shows "共99+条评论". A null or empty count leaves the text as it is.
     */
    private fun bindStudentEvaluateStudent(holder: StudentEvaluateNumberHolder, data: TeaEvaluateBean) {
        val class_teacher_evaluate_count = data.class_teacher_evaluate_count
        if (!class_teacher_evaluate_count.isNullOrEmpty()) {
            val evalute = class_teacher_evaluate_count.toInt()

            if (evalute > 99) {
                holder.tv_evaluateNumber.text = "共99+条评论"
            } else {
                holder.tv_evaluateNumber.text = "共" + data.class_teacher_evaluate_count + "条评论"
            }

        }

        // The click goes to the evaluation list of class_teacher_id, which comes from the last
        // bound course row rather than from this row's data.
        holder.tv_evaluateNumber.setOnClickListener {
            if (!class_teacher_id.isNullOrEmpty()) {
                val intent = Intent(mContext, EvaluationListActivity::class.java)
                intent.putExtra("class_teacher_id", class_teacher_id)
                mContext.startActivity(intent)
            }

        }


    }

    /**
     * Fills one student evaluation row: avatar with a default image, names, star bar, date,
     * decoded comment text and a flow of tag chips.
     */
    private fun bindTeacherEvalusteList(holder: TeacherEvaluateListHolder, data: CurriculumEvaluationBean) {
        ImageLoader.display(mContext, holder.riv_student_icon, data.teacher_evaluate_student_img, R.drawable.icon_student_default)
        holder.tv_student_name.text = data.teacher_evaluate_student_name
        holder.tv_course_name.text = data.teacher_evaluate_class_name
        val teacher_evaluate_stars = data.teacher_evaluate_stars
        if (!teacher_evaluate_stars.isNullOrEmpty()) {
            // Only the first character of the stars string sets the bar. For example "4.5" becomes
            // "4" and then rating 4, while "0.0" falls to the else branch with an empty bar and
            // "--".
            val stars = teacher_evaluate_stars.subSequence(0, 1).toString()
            holder.tv_score.text = data.teacher_evaluate_date
            when (stars.toInt()) {
                1 -> {
                    holder.rb_rating.rating = 1F
                }
                2 -> {
                    holder.rb_rating.rating = 2F
                }
                3 -> {
                    holder.rb_rating.rating = 3F
                }
                4 -> {
                    holder.rb_rating.rating = 4F
                }
                5 -> {
                    holder.rb_rating.rating = 5F
                }
                else -> {
                    holder.rb_rating.rating = 0F
                    holder.tv_score.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
                    holder.tv_score.text = "--"
                }
            }
        } else {
            // 数据为空
            holder.rb_rating.rating = 0F
            holder.tv_score.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
            holder.tv_score.text = "--"
        }
        holder.tv_score.text = data.teacher_evaluate_date

        // The comment content is stored Base64-encoded and decoded before display.
        holder.tv_evaluation.setText(Base64Utils.decode(data.teacher_evaluate_content.toString()))
        val teacher_evaluate_mark = data.teacher_evaluate_mark

        // An empty or missing mark hides the tag flow. Otherwise the comma-separated marks become
        // tags: ",math,reading" has its leading comma dropped and gives two tags, "math" and
        // "reading".
        if (teacher_evaluate_mark.isNullOrEmpty()) {
            beGone(holder.fl_tag)
        } else {
            flowTagList.clear()
            beVisible(holder.fl_tag)
            // A new adapter is attached to this row's flow layout on every bind, so tags from a
            // recycled row are not carried over.
            flowAdapter = FlowTagAdapter<String>(mContext)
            holder.fl_tag.adapter = flowAdapter
            if (teacher_evaluate_mark.startsWith(",")) {
                flowTagList.addAll(teacher_evaluate_mark.substring(1, teacher_evaluate_mark.length).split(","))
            } else {
                flowTagList.addAll(teacher_evaluate_mark.split(","))
            }
            flowAdapter?.onlyAddAll(flowTagList)
        }

    }

    private fun bindTeacherEvaluate(holder: TeacherEvaluateHolder, data: CourseTeacherEvaluate) {
        holder.tvTitle.text = data.title
    }

    private fun bindStudentGoodCourse(holder: GoodCourseHolder, data: GoodCourseTableTitle) {
        holder.titleTextView.text = data.title
    }

    /**
     * Binds a "continue buying" row. The button passes this row's RespClass to the callback
     * registered with setNextCallBack.
     */
    private fun bindNextData(holder: CourseNextViewHolder, data: RespCourseDetails.RespClass) {

        holder.run {
            continueBuyBtn.setOnClickListener {
                mNextClassCallBack?.invoke(data)
            }
            courseNameTextView.text = data.class_name
            val temp = data.class_season_name
            // The season badge shows only the first character of the season name; a null or empty
            // name leaves the badge text as it was.
            temp?.let {
                if (it.isNotEmpty()) {
                    seasonTextView.text = it.substring(0, 1)
                }
            }
            // Badge background and text color both come from the row's style value, so the two
            // always match.
            seasonTextView.background = StyleData.getSeasonShape(data.style)
            seasonTextView.setTextColor(StyleData.getSeasonTextColor(data.style))
        }

    }

    /**
     * 绑定课程信息
     */
    private fun bindCourseData(holder: CourseViewHolder, data: RespCourse.RespCourseChild2) {
        class_teacher_id = data.class_teacher_id
        // The captured color is reapplied first because the missing-score branches below turn the
        // text grey, and a recycled view would otherwise stay grey.
        if (defaultScoreColors == null) defaultScoreColors = holder.tv_teacher_score.textColors
        holder.tv_teacher_score.setTextColor(defaultScoreColors)
        // 老师评分
        val class_teacher_stars = data.class_teacher_stars
        if (!class_teacher_stars.isNullOrEmpty()) {
            // The score text first shows the full stars string, and the first character alone
            // picks the bar value. For example "3.8" shows "3.8" with three stars. A first digit
            // outside 1–5, such as in "0.0", overwrites the text with "--" in grey and empties the
            // bar.
            val stars = class_teacher_stars.subSequence(0, 1).toString()
            holder.tv_teacher_score.text = data.class_teacher_stars
            when (stars.toInt()) {
                1 -> {
                    holder.rb_teacher_rating.rating = 1F
                }
                2 -> {
                    holder.rb_teacher_rating.rating = 2F
                }
                3 -> {
                    holder.rb_teacher_rating.rating = 3F
                }
                4 -> {
                    holder.rb_teacher_rating.rating = 4F
                }
                5 -> {
                    holder.rb_teacher_rating.rating = 5F
                }
                else -> {
                    holder.rb_teacher_rating.rating = 0F
                    holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder.tv_teacher_score.text = "--"
                }
            }
        } else {
            // No score at all gives the same result as an out-of-range one: empty bar and grey
            // "--".
            holder.rb_teacher_rating.rating = 0F
            holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
            holder.tv_teacher_score.text = "--"

        }

        //课程标题
        holder.tv_courseName.text = data.class_name
        holder.tv_classNo.text = data.class_no
        holder.tv_startTime.text = data.class_start_time

        // Only the first character of the season name is used for the tag. A null or empty name
        // clears it.
        holder.tv_tag.text = data.class_season_name?.take(1) ?: ""



        holder.tv_campusName.text = data.class_campus_name
        holder.tv_teacherName.text = data.class_teacher_name
        holder.tv_data.text = data.class_open_date + " - " + data.class_end_date
        holder.tv_price.text = data.cost

        // 课程状态
        holder.tv_course_status.text = data.course_status.toString()
        // Text, text color and background all come from the same status string, so a status value
        // maps to one consistent look.
        holder.tv_course_status.setTextColor(CourseStateColorUtil.getTextColor(data.course_status.toString()))
        holder.tv_course_status.background = CourseStateColorUtil.getTextDrawable(data.course_status.toString())

        Glide.with(mContext).load(data.class_teacher_img).into(holder.riv_teacherImg)
        // Tapping the teacher photo opens the teacher screen with that teacher's id and name, but
        // only when the id is present.
        holder.riv_teacherImg.setOnClickListener {
            if (data.class_teacher_id.isNullOrEmpty()) {

            } else {
                val intent = Intent(mContext, TeacherActivity::class.java)
                intent.putExtra("TEACHER_ID", data.class_teacher_id)
                intent.putExtra("TEACHER_NAME", data.class_teacher_name)
                mContext.startActivity(intent)
            }
        }

        // Opens the map chooser for the campus. y is passed as latitude and x as longitude; an
        // empty value is replaced by the fixed fallback shown, so both strings are non-empty when
        // passed on. A null campus name is sent as an empty string.
        holder.areaLinearLayout.setOnClickListener {
            val app_campus_coordinate_y = if (data.app_campus_coordinate_y.isNullOrEmpty()) {
                "39.90"
            } else {
                data.app_campus_coordinate_y
            }
            val app_campus_coordinate_x = if (data.app_campus_coordinate_x.isNullOrEmpty()) {
                "116.38"
            } else {
                data.app_campus_coordinate_x
            }
            goToGaode(app_campus_coordinate_y!!, app_campus_coordinate_x!!, holder.itemView, data.class_campus_name?.let { it } ?: "")
        }



        holder.tv_tag.background = StyleData.getSeasonShape(data.style)
        holder.tv_tag.setTextColor(StyleData.getSeasonTextColor(data.style))


        // The second tag is shown only when the course has a next class number.
        if (data.next_class_no.isNullOrEmpty()) {
            beGone(holder.tv_tag2)
        } else {
            beVisible(holder.tv_tag2)
        }


        holder.residueTextView.text = data.courseReduce
    }


    /**
     * 跳转高德地图
     */
    private fun goToGaode(lat: String, lon: String, itemView: View, area: String) {
        val context = mContext as Activity
        NavigationUtils.showChooseMap(context, itemView, LatLng(lat.toDouble(), lon.toDouble()), area)
    }

    /**
     * 判断相应的App是否存在
     */
    private fun checkApkExist(context: Context, packageName: String?): Boolean {
        if (null == packageName || "" == packageName)
            return false
        try {
            context.packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

        return true
    }

    /**
     * 绑定课程表
     */
    private fun bindCourseTableData(holder: CourseTableViewHolder, data: TableWrapper) {
        // The whole timetable for this row is handed to the table view in one call.
        holder.tableLayout.bindDataList(data.tables)
    }

    /**
     * 课程介绍
     */
    private fun bindCourseImgData(holder: CourseImgViewHolder, data: CourseDetailImg) {
        // With no image URL the row shows the empty-course text in place of the picture view.
        if (data.imgUrl.isNullOrEmpty()) {
            beVisible(holder.tvEmptyCourse)
            beGone(holder.describeWebView)
        } else {
            beGone(holder.tvEmptyCourse)
            beVisible(holder.describeWebView)
            // The helper's result has its first five characters and its last character dropped,
            // and the rest is loaded as the image URL; if it returns nothing, a toast reports the
            // failure and no image is loaded.
            val imgStr = UriUtils.getImgStr(data.imgUrl)
            if (imgStr.isNullOrEmpty()) {
                ToastUtils.toastShowShort(mContext, "图片标签获取异常！！")
            } else {
                val imgSrc = imgStr.substring(5, imgStr.length - 1)
                val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                // The image is scaled to the screen width minus 20dp, keeping its aspect ratio.
                // For example, a 1000×2000 image on a 1080px screen where 20dp is 60px gets width
                // 1020 and height 2000*1020/1000 = 2040.
                val centerWidth = display.width - DensityUtils.dp2px(20f)

                // Loading is asynchronous, so the size and background are applied to the view
                // later, when the bitmap arrives.
                Glide.with(mContext).load(imgSrc).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        val drawable = BitmapDrawable(resource)
                        // The view is sized and the bitmap set as its background only on Jelly
                        // Bean or later; on older versions the loaded image is not shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            val originBitmapHeight = drawable.bitmap.height
                            val originBitmapWidth = drawable.bitmap.width
                            // Height is multiplied before dividing so that integer division does
                            // not lose the ratio.
                            val centerHeight = originBitmapHeight * centerWidth / originBitmapWidth
                            val params = holder.describeWebView.layoutParams
                            params.width = centerWidth
                            params.height = centerHeight
                            holder.describeWebView.layoutParams = params
                            holder.describeWebView.background = drawable
                        }
                    }
                })

            }
        }
    }

    /**
     * 课程介绍type标记
     */
    private fun bindCourseTitleData(holder: CourseTitleViewHolder, data: CourseDetailTableTitle) {
        holder.titleTextView.text = data.title
    }

    /**
     * 课程介绍type标记
     */
    private fun bindCourseTitleData(holder: CourseTitleViewHolder, data: CourseDetailBoldTitle) {
        holder.titleTextView.text = data.title
        holder.descTextView.text = data.desc
    }

    /**
     * 优质课程表
     */
    private fun bindGoodCourseData(holder: GoodCourseViewHolder, data: GoodCourseData) {
        // Shares defaultScoreColors with course rows, so whichever row type is bound first
        // supplies the color that both restore.
        if (defaultScoreColors == null) defaultScoreColors = holder.tv_teacher_score.textColors
        holder.tv_teacher_score.setTextColor(defaultScoreColors)
        // 老师评分
        val class_teacher_stars = data.class_teacher_stars
        if (!class_teacher_stars.isNullOrEmpty()) {
            // Same first-character rule as course rows: "5.0" gives five stars, and a first digit
            // outside 1–5 or an empty value gives "--" in grey.
            val stars = class_teacher_stars.subSequence(0, 1).toString()
            holder.tv_teacher_score.text = data.class_teacher_stars
            when (stars.toInt()) {
                1 -> {
                    holder.rb_teacher_rating.rating = 1F
                }
                2 -> {
                    holder.rb_teacher_rating.rating = 2F
                }
                3 -> {
                    holder.rb_teacher_rating.rating = 3F
                }
                4 -> {
                    holder.rb_teacher_rating.rating = 4F
                }
                5 -> {
                    holder.rb_teacher_rating.rating = 5F
                }
                else -> {
                    holder.rb_teacher_rating.rating = 0F
                    holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
                    holder.tv_teacher_score.text = "--"
                }
            }
        } else {
            holder.rb_teacher_rating.rating = 0F
            holder.tv_teacher_score.setTextColor(mContext.resources.getColor(R.color.color_666666))
            holder.tv_teacher_score.text = "--"

        }

        //课程标题
        holder.tv_courseName.text = data.class_name
        holder.tv_classNo.text = data.class_no
        holder.tv_startTime.text = data.class_start_time

        // Only the first character of the season name goes on the tag; a null name clears it.
        holder.tv_tag.text = data.class_season_name?.take(1) ?: ""



        holder.tv_campusName.text = data.class_campus_name
        holder.tv_teacherName.text = data.class_teacher_name ?: "总部特派"
        holder.tv_data.text = data.class_open_date + " - " + data.class_end_date
        holder.tv_price.text = data.getCost()

        // 课程状态
        holder.tv_course_status.text = data.course_status.toString()
        holder.tv_course_status.setTextColor(CourseStateColorUtil.getTextColor(data.course_status.toString()))
        holder.tv_course_status.background = CourseStateColorUtil.getTextDrawable(data.course_status.toString())

        Glide.with(mContext).load(data.class_teacher_img).into(holder.riv_teacherImg)
        // The teacher screen opens only when a teacher id is present.
        holder.riv_teacherImg.setOnClickListener {
            if (data.class_teacher_id.isNullOrEmpty()) {

            } else {
                val intent = Intent(mContext, TeacherActivity::class.java)
                intent.putExtra("TEACHER_ID", data.class_teacher_id)
                intent.putExtra("TEACHER_NAME", data.class_teacher_name)
                mContext.startActivity(intent)
            }
        }

        // A null class id is passed as an empty string.
        holder.itemView.setOnClickListener {
            //课程的详情
            SchemeNavigator.gotoCourseDetailActivity(mContext, data.class_id ?: "")
        }


        // Tag background and text color both come from the row's style value.
        holder.tv_tag.background = StyleData.getSeasonShape(data.style)
        holder.tv_tag.setTextColor(StyleData.getSeasonTextColor(data.style))

        // The second tag shows only when a next class number exists.
        if (data.next_class_no.isNullOrEmpty()) {
            beGone(holder.tv_tag2)
        } else {
            beVisible(holder.tv_tag2)
        }
    }

    /**
     * Footer row showing the model's tip text.
     */
    private fun bindCourseBottomDesc(holder: CourseBottomViewHolder, data: CourseDetailBottom) {
        holder.courseBottomTextView.text = data.tip
    }
}
