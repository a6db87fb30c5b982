/*
 * Shows a teacher's classes as a paged, pull-to-refresh list and opens a class's detail screen
 * when a row is tapped. initData, the refresh gesture and the retry button call loadData, which
 * reads TEACHER_ID from the arguments and asks a TeacherPresenter for page curPage of rowNum rows.
 * The presenter answers through onTeacherClassResult, onTeacherClassLoadmoreResult or onError.
 * Both result callbacks write into dataList, the same list the adapter binds from, and then tell
 * the adapter to redraw. Empty and error results swap the list for a tip area with its own retry
 * and network-setup buttons.
 */
package com.mellevia.teacher.ui.activity.teacher

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CourseStateColorUtil
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.data.protocol.TeacherClass
import com.mellevia.teacher.presenter.teacher.TeacherPresenter
import com.mellevia.teacher.presenter.teacher.view.ITeacherView
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.ui.fragment.BaseMVPFragment
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.ImageView.RoundedImageView
import com.mellevia.teacher.widgets.RatingBarView
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_teacher_class.*

class ClassFragment : BaseMVPFragment<TeacherPresenter>(), ITeacherView, AdapterView.OnItemClickListener {

    // Null until initView runs; afterwards it binds rows straight from dataList.
    private var adapter: BaseRecyclerAdapter<TeacherClass>? = null
    // Backing list shared with the adapter: refresh results replace its contents, load-more
    // results append to it, and each change is followed by notifyDataSetChanged.
    private val dataList: MutableList<TeacherClass> = mutableListOf()
    // Default colors of the score text, captured once from the first bound row so that a recycled
    // row drawn gray can get its normal color back.
    private var scoreTextColors: ColorStateList? = null

    lateinit var teacherId: String
    // Page number sent to the presenter: set to 1 on refresh and on retry, raised by one on each
    // load-more, so the second load-more after a refresh asks for page 3.
    var curPage = 1
    var rowNum = 10

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment host adds the returned view itself.
        return inflater?.inflate(R.layout.fragment_teacher_class, container, false)
    }

    override fun initView() {
        rv_teacher_course.layoutManager = LinearLayoutManager(context)
        // Rows are bound from dataList with item_course3, and the fragment passes itself as the
        // click listener, which is how onItemClick receives taps.
        adapter = object : BaseRecyclerAdapter<TeacherClass>(dataList, R.layout.item_course3, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: TeacherClass, position: Int) {

                when {
                    // The tv_tag2 label shows only when the class has a next class number.
                    !model.next_class_no.isNullOrEmpty() -> holder?.findViewById(R.id.tv_tag2)?.beVisible()
                    else -> holder?.findViewById(R.id.tv_tag2)?.beGone()
                }
                holder?.text(R.id.tv_course_name, model.class_name)
                holder?.text(R.id.tv_course_no, model.class_no)
                holder?.text(R.id.tv_course_time, model.class_start_time)
                // Open and end dates are joined with a hyphen.
                holder?.text(R.id.tv_data, model.class_open_date + "-" + model.class_end_date)
                (holder?.findViewById(R.id.tv_course_status) as TextView).apply {
                    text = model.course_status.toString()
                    // Text color and background both come from CourseStateColorUtil, keyed by the
                    // status as a string.
                    setTextColor(CourseStateColorUtil.getTextColor(model.course_status.toString()))
                    background = CourseStateColorUtil.getTextDrawable(model.course_status.toString())
                }
                holder?.text(R.id.tv_location, model.class_campus_name)
                (holder?.findViewById(R.id.iv_teacher_head_img) as RoundedImageView).apply {
                    Glide.with(this@ClassFragment.context)
                            .load(model.class_teacher_img)
                            .dontAnimate()
                            .placeholder(R.drawable.icon_head_img)
                            .into(this)
                }
                holder?.text(R.id.tv_teacher_name, model.class_teacher_name)
                (holder?.findViewById(R.id.rb_course_evalution) as RatingBarView).apply {
                    (holder?.findViewById(R.id.tv_course_scores) as TextView).apply {
                        if (scoreTextColors == null) scoreTextColors = textColors
                        if (model.class_teacher_stars.isNullOrEmpty().not()) {
                            // the first character of the score gives the number of stars
                            val intLevel = model.class_teacher_stars?.subSequence(0, 1).toString()
                            text = model.class_teacher_stars
                            // Restores the normal color first, because a recycled view may still
                            // carry the gray set for a row without a score.
                            scoreTextColors?.let { setTextColor(it) }
                            // For example "4.5" gives 4 stars with the text kept as "4.5"; a
                            // leading 0 or any digit above 5 shows no stars and a gray "--".
                            when (intLevel.toInt()) {
                                0 -> {
                                    rating = 0f
                                    setTextColor(this@ClassFragment.resources.getColor(R.color.color_666666))
                                    text = "--"
                                }
                                1 -> {
                                    rating = 1f
                                }
                                2 -> {
                                    rating = 2f
                                }
                                3 -> {
                                    rating = 3f
                                }
                                4 -> {
                                    rating = 4f
                                }
                                5 -> {
                                    rating = 5f
                                }
                                else -> {
                                    rating = 0f
                                    setTextColor(this@ClassFragment.resources.getColor(R.color.color_666666))
                                    text = "--"
                                }
                            }
                        } else {
                            // A missing or empty score is shown the same way as a zero score.
                            rating = 0f
                            setTextColor(this@ClassFragment.resources.getColor(R.color.color_666666))
                            text = "--"
                        }
                    }
                }
                val priceString = SpannableString("¥ ${model.class_cost}")
                // Shrinks only the currency sign, the first character, to 70% of the text size; a
                // cost of 120 shows as "¥ 120" with a small sign.
                priceString.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                holder?.text(R.id.tv_price, priceString)
                val tv_type = holder?.findViewById(R.id.tv_type) as TextView
                // Background and text color of the season tag both come from StyleData, keyed by
                // model.style.
                tv_type.background = StyleData.getSeasonShape(model.style)

                tv_type.setTextColor(StyleData.getSeasonTextColor(model.style))
                if (model.class_season_name.isNullOrEmpty().not()) {
                    // Only the first character of the season name is shown. When the name is null
                    // or empty, the text is cleared.
                    tv_type.text = model.class_season_name?.substring(0, 1)
                } else {
                    tv_type.text = ""
                }
            }
        }
        rv_teacher_course.adapter = adapter
    }

    override fun initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                curPage = 1
                loadData()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                curPage += 1
                loadMoreData()
            }
        })

        // The retry button in the tip area reloads from page 1, like a pull-to-refresh.
        tipBtn.setOnClickListener {
            curPage = 1
            loadData()
        }

        tipBtn2.setOnClickListener {
            // Opens the network setup guide, offered only in the error state.
            activity.startActivity(Intent(activity, NetworkSetupGuideActivity::class.java))
        }
    }

    override fun initData() {
        loadData()
    }

    // Without arguments there is no teacher id, so the empty state is shown instead of a request.
    // Each call builds a fresh TeacherPresenter and attaches this fragment as its view before
    // asking for the page, so the answer comes back through onTeacherClassResult or onError.
    private fun loadData() {

        if (arguments == null) {
            showEmpty()
            return
        }

        mPresenter = TeacherPresenter()
        mPresenter.setMView(this)
        teacherId = arguments!!.getString("TEACHER_ID")
        mPresenter.getTeacherClass(teacherId, curPage, rowNum)
    }

    // Like loadData, but without arguments it does nothing, and the request goes through
    // loadMoreTeacherClass so the answer arrives in onTeacherClassLoadmoreResult.
    private fun loadMoreData() {

        if (arguments == null) return

        mPresenter = TeacherPresenter()
        mPresenter.setMView(this)
        teacherId = arguments!!.getString("TEACHER_ID")
        mPresenter.loadMoreTeacherClass(teacherId, curPage, rowNum)

    }

    // Ends any spinner first, whatever the outcome. An empty first page means the teacher has no
    // classes, so the tip area replaces the list; otherwise the label and list are made visible
    // again, since an earlier empty or error state hid them, and dataList is replaced.
    override fun onTeacherClassResult(teacherClass: List<TeacherClass>) {
        refreshAndLoadMoreFinish()
        if (teacherClass.isEmpty()) {
            showEmpty()
            return
        }
        tv_label.beVisible()
        smartRefreshLayout.beVisible()
        dataList.clear()
        dataList.addAll(teacherClass)
        adapter?.notifyDataSetChanged()
    }

    // An empty page ends load-more and shows a short toast saying there is no more data; a
    // non-empty page is appended after the rows already shown.
    override fun onTeacherClassLoadmoreResult(teacherClass: List<TeacherClass>) {
        refreshAndLoadMoreFinish()
        if (teacherClass.isEmpty()) {
            smartRefreshLayout.finishLoadMore()
            ToastUtils.toastShowShort(activity, "没有更多数据了")
            return
        }
        dataList.addAll(teacherClass)
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val mList = adapter?.getmList()
        // Checks the position against the adapter's list before reading it, then opens the detail
        // screen for that row's class_id.
        if (mList != null && position <= mList.lastIndex) {
            SchemeNavigator.gotoCourseDetailActivity(context, mList[position].class_id)
        }
    }

    // Stops the spinners and swaps the list for the network error tip.
    override fun onError(msg: String) {
        refreshAndLoadMoreFinish()
        showError()
    }


    // Hides the list and shows the no-classes image and text; both tip buttons are hidden because
    // there is nothing to retry.
    private fun showEmpty() {
        smartRefreshLayout.beGone()
        emptyImageView.setImageResource(R.drawable.icon_course_empty)
        tipTextView.text = "暂无课程哦~"
        tipBtn.beGone()
        tipBtn2.beGone()
    }

    // Hides the list and turns the tip area into a network error message, relabelling tipBtn as a
    // refresh button and showing tipBtn2 to open network setup.
    private fun showError() {
        smartRefreshLayout.beGone()
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipBtn.text = "点击刷新"
        tipBtn2.beVisible()
    }

    // Every result callback calls this and stops both indicators, since a callback cannot tell
    // whether a refresh or a load-more started the request.
    private fun refreshAndLoadMoreFinish() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

}
