/*
 * Shows one card row per course entry, and fills each row at bind time with one child view per
 * video in that entry's video_list. onBindViewHolder empties the row's LinearLayout and inflates a
 * child view for each video. It sets the cover, name, lesson label, icons and divider on that
 * child, then attaches a click handler. The handler reads the entry's curr_evaluste_enabled and
 * curr_is_evaluste strings. Depending on them it shows a toast, opens the evaluation prompt
 * through showDialog, or starts WebVideoActivity with the video URL.
 */
package com.mellevia.teacher.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.OnlineVideoListBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.ui.activity.OnlineClassRoomDetailsActivity
import com.mellevia.teacher.ui.activity.WebVideoActivity
import com.mellevia.teacher.ui.activity.evaluation.CurriculumEvaluationActivity
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.LCardView

/**
 * 在线教学课程详情列表
 */

class OnlineClassDerailsAdapter(
        activity: OnlineClassRoomDetailsActivity,
        var listData: List<OnlineVideoListBean.VideoItems>?,
        var class_id: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Scratch reference that onBindViewHolder's loop reassigns for every video and then adds to
     * the row; only that loop reads it, so its value between binds carries no meaning.
     */
    var viewChild: View? = null
    /**
     * Context used for inflation, Glide loads, toasts and every activity launch in this adapter,
     * including the dialog shown by showDialog.
     */
    var mActivity: Activity? = activity


    class OnlineDetailsHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var lvCard: LCardView? = itemView.findViewById(R.id.lvCard)

        var llLayout: LinearLayout? = itemView.findViewById(R.id.llLayout)

    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mActivity).inflate(R.layout.item_online_room_items, parent, false)
        return OnlineDetailsHolder(view)
    }


    override fun getItemCount(): Int {
        // Counts course entries, not videos, because one entry may expand into several child views
        // inside its row.
        return listData!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        val holder1 = holder as OnlineDetailsHolder
        // A recycled holder still carries the child views of the entry it showed before, so the
        // row is emptied first; without this, videos would pile up across binds.
        holder1.llLayout?.removeAllViews()
        // A null video_list leaves the row with no child views.
        val videoItems = listData?.get(position)?.video_list
        videoItems?.forEachIndexed { i: Int, video: OnlineVideoListBean.VideoItems.VideoChildItems ->
            //填充每个视频的子布局
            viewChild = LayoutInflater.from(mActivity).inflate(R.layout.item_online_details_adapter, holder1.llLayout, false)
            val tvClassNumber = viewChild?.findViewById<TextView>(R.id.tvClassNumber)
            val ivImageImg = viewChild?.findViewById<ImageView>(R.id.ivImageImg)
            val ivPlayIcon = viewChild?.findViewById<ImageView>(R.id.ivPlayIcon)
            val tvContent = viewChild?.findViewById<TextView>(R.id.tvContent)
            val ivGo = viewChild?.findViewById<ImageView>(R.id.ivGo)
            val viewDivider = viewChild?.findViewById<View>(R.id.viewDivider)
            // Only the first video of an entry shows the lesson label built from curr_no. The
            // others use INVISIBLE rather than GONE, so they keep the label's space and line up
            // under it.
            if (i == 0) {
                tvClassNumber?.text = "第" + listData?.get(position)?.curr_no + "课"
            } else {
                tvClassNumber?.visibility = View.INVISIBLE
            }

            //视频封面
            Glide.with(mActivity).load(video.video_img)
                    .placeholder(R.drawable.icon_couse_default)
                    .error(R.drawable.icon_couse_default)
                    .into(ivImageImg)

            //视频名称
            tvContent?.text = video.video_name

            //点亮设置
            if (video.video_url.isNullOrEmpty()) {
                // The arrow appears only when the video has a URL, which matches the click
                // handler: it ignores taps on videos without one.
                ivGo?.beGone()
            } else {
                ivGo?.beVisible()
            }
            // Exact match on the video name; only this placeholder name hides the play icon and
            // switches to the other text color.
            if ("暂无视频" == video.video_name) {
                //点亮隐藏
                ivPlayIcon?.beGone()
                //字体颜色
                tvContent?.setTextColor(Color.parseColor("#666666"))
            } else {
                //点亮显示
                ivPlayIcon?.beVisible()
                //字体颜色
                tvContent?.setTextColor(Color.parseColor("#333333"))
            }

            //分割线显示问题
            if (videoItems!!.size > 1) {
                // Dividers separate the videos within one entry. With 3 videos, indices 0 and 1
                // show one and index 2 hides it; a lone video never shows one.
                if (i == videoItems.size - 1) {
                    viewDivider?.beGone()
                } else {
                    viewDivider?.beVisible()
                }
            } else {
                viewDivider?.beGone()
            }


            //点击跳转视频页面
            viewChild?.setOnClickListener {
                // Taps on a video without a URL do nothing. The flags are compared with the
                // literal strings "true" and "false", so null or any other value matches no branch
                // and the tap is ignored.
                if (!video.video_url.isNullOrEmpty()) {
                    // The flags are read from listData at tap time, using the position captured
                    // when the row was bound.
                    if (listData?.get(position)?.curr_evaluste_enabled == "false") {
                        //未到上课时间的点击提示   (不可评价)
                        mActivity?.let {
                            ToastUtils.toastShowLong(it, "未到上课时间，还不能观看视频哦")
                        }
                    }
                    if (listData?.get(position)?.curr_evaluste_enabled == "true") {
                        //需要判断是否评价:  1、已评价直接观看    2、未评价弹出评价对话框
                        if (listData?.get(position)?.curr_is_evaluste == "false") {
                            // The entry is enabled but not yet evaluated, so the video is not
                            // opened and the evaluation prompt is shown instead.
                            showDialog(mActivity, holder1, position)
                        }
                    }

                    // The player opens only when both flags are "true"; it receives the URL and a
                    // fixed title as extras.
                    if (listData?.get(position)?.curr_evaluste_enabled == "true" &&
                            listData?.get(position)?.curr_is_evaluste == "true") {
                        //已评价成功 ->  可以直接跳转视频播放页面
                        val intent = Intent(mActivity, WebVideoActivity::class.java)
                        intent.putExtra("url", video.video_url)
                        intent.putExtra("title", "视频详情")
                        mActivity?.startActivity(intent)
                    }
                }


            }
            holder1.llLayout?.addView(viewChild)

        }
    }

    /**
     * 显示评价对话框
     */
    fun showDialog(activity: Activity?, holder: OnlineDetailsHolder, position: Int) {
        // Dialog width of 327 dp, converted to pixels for the current screen density.
        val dp2px = DensityUtils.dp2px(327f)
        DialogUtils.customNormalDialogVideo(activity, "提示", "评价本次课程后才能观看视频哟~", "取消", "去评价", dp2px, object : DialogUtils.OnDialogClickListener {
            // The listener launches the evaluation screen with the class id, the entry's curr_id,
            // the id from UserUtils.getTeacherId and the row position as a string; activity must
            // be non-null by this point.
            override fun onClick(view: View?, dialog: AlertDialog?) {
                //跳转到评价界面
                val intent = Intent(activity, CurriculumEvaluationActivity::class.java)
                intent.putExtra("app_class_id", class_id)
                intent.putExtra("app_curr_id", listData?.get(position)?.curr_id)
                intent.putExtra("app_stu_id", UserUtils.getTeacherId(activity!!))
                intent.putExtra("position", position.toString())
                activity.startActivity(intent)
            }
        })
    }
}
