/*
 * Binds about-us items to rows of the home screen list, each set to width mWidth with a 10 dp
 * right margin. Each row shows only a thumbnail that Glide center-crops and rounds with a radius
 * of 10. The title view in the item layout is hidden, and a tap on the row opens the about-us
 * detail through SchemeNavigator. The two-argument constructor leaves mWidth at 0, so items built
 * through it get a layout width of 0.
 */
package com.mellevia.teacher.ui.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespUnderStandChild
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.widgets.glide.GlideRoundTransform

/**
 * 首页关于我们
 * @property context Activity
 * @property mWidth Int
 */
class HomeUnderStandAdapter : BaseRecyclerAdapter<RespUnderStandChild> {
    private var context: Activity
    /**
     * Stays 0 unless the four-argument constructor sets it.
     */
    private var mWidth: Int = 0
    constructor(
        layoutId: Int,
        context: Activity) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespUnderStandChild>, layoutId: Int, context: Activity, mWidth: Int) : super(
        collection,
        layoutId
    ) {
        this.context = context
        this.mWidth = mWidth
    }

    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespUnderStandChild?, position: Int) {
        Log.e("info", "wwwa图片的宽度" + mWidth)
        var mLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        mLayoutParams.rightMargin = dp2px(10)

        // The layout params are set before any view lookups, so the width applies even though the
        // title is hidden below.
        holder?.itemView?.layoutParams = mLayoutParams

        val imageView = holder?.findViewById(R.id.riv_newsImg) as ImageView
        // From here on the holder is forced non-null.
        val findViewById = holder!!.findViewById(R.id.tv_newsTitle) as TextView
        findViewById.visibility = View.GONE
        Glide.with(context)
            .load(model?.app_about_jr_thumb)
            .error(R.drawable.icon_default)
            .placeholder(R.drawable.icon_default)
            .transform(CenterCrop(context), GlideRoundTransform(context, 10))
            .into(imageView)

            // The listener captures model and forces it non-null only when the row is tapped.
            holder.findViewById(R.id.ll_item).setOnClickListener {
                if (context != null) {
                    SchemeNavigator.gotoInformationUnderStandDetail(
                        context,
                        model!!
                    )
                }
            }
    }

    /**
     * This is the same conversion as in HomePopularCoursesAdapter, so 10 dp at density 3.0 gives
     * 30 px.
     */
    private fun dp2px(dp: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
}
