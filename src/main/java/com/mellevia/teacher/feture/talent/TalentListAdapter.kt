/*
 * Binds each paper in a shared list to a card with a title, a description, an optional level
 * badge, a rounded background image and two buttons that open web pages. The list is held by
 * reference, so its owner changes it and then calls notifyDataSetChanged. When the background
 * bitmap loads, the card height is scaled to the bitmap's aspect ratio at screenWidth. The report
 * button is shown only for papers with isTalent set.
 */
package com.mellevia.teacher.feture.talent

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.mellevia.teacher.R
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.feture.talent.bean.MidaBean
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.widgets.glide.GlideRoundTransform

/**
 * Describe : 多元智能的合集
 */
class TalentListAdapter : RecyclerView.Adapter<TalentViewHolder> {

    private var mContext: Context
    private var mInflater: LayoutInflater
    private var mList: List<MidaBean>
    private var screenWidth: Int = 0

    constructor(context: Context, list: List<MidaBean>) {
        mContext = context
        mList = list
        mInflater = LayoutInflater.from(context)
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // Card width is the display width minus 24dp. For example, if 24dp is 72px on a 1080px
        // display, screenWidth is 1008. It is computed once, in the constructor.
        screenWidth = display.width - DensityUtils.dp2px(24f)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): TalentViewHolder {
        val view = mInflater.inflate(R.layout.item_talent, parent, false)
        return TalentViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: TalentViewHolder?, position: Int) {

        // A null holder is skipped rather than bound.
        holder ?: return
        bindData(holder, mList[position])

    }

    private fun bindData(holder: TalentViewHolder, data: MidaBean) {

        holder.titleTextView.text = data.paper_caption ?: ""
        holder.describeTextView.text = data.paper_desc ?: ""
        holder.levelTextView.text = data.paper_label ?: ""
        // The badge background is cleared when there is no label; otherwise a recycled holder
        // would keep the previous item's badge.
        if(!data.paper_label.isNullOrEmpty()){
            holder.levelTextView.background = data.getLevelBackGround()
        }else{
            holder.levelTextView.background = null
        }

        // The default card drawable shows while the image loads and also if loading fails.
        Glide.with(mContext).load(data.getBackGroundResource())
                .asBitmap()
                .error(R.drawable.talent_card_default)
                .placeholder(R.drawable.talent_card_default)
                .transform(GlideRoundTransform(mContext, 10))
                .into(object : BitmapImageViewTarget(holder.backgroundImage) {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {

                        resource ?: return

                        val bitmapWidth = resource.width
                        val bitmapHeight = resource.height

                        // Height is the width divided by the aspect ratio. A 750x300 bitmap at
                        // screenWidth 1008 gives 1008 / 2.5 = 403.2, which becomes 403px.
                        val realHeight = (screenWidth.toFloat()) / (bitmapWidth.toFloat() / bitmapHeight)

                        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight.toInt())
                        // The card is resized before super draws the bitmap into backgroundImage.
                        holder.rootFrameLayout.layoutParams = params
                        super.onResourceReady(resource, glideAnimation)
                    }
                })

        // Both listeners are set again on every bind, so a recycled holder opens the current
        // item's URLs rather than a previous item's.
        holder.reportBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // When isTalent is false, a toast appears instead of the report page.
                if(!data.isTalent){
                    ToastUtils.toastShowShort(mContext,"您还没有测评")
                    return
                }
                SchemeNavigator.gotoWebViewActivity(mContext,data.report,data.paper_caption + "报告")
            }
        })

        holder.startTalentBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                SchemeNavigator.gotoWebViewActivity(mContext,data.paper,data.paper_caption ?: "")

            }
        })


        // Visibility is set in both branches because holders are recycled.
        if(data.isTalent){
             holder.reportBtn.beVisible()
        }else{
             holder.reportBtn.beGone()
        }

    }

}
