/*
 * Binds each RespActivityChild to a row of a BaseRecyclerAdapter list. For each row it resizes the
 * item view, loads the cover into a rounded image view through Glide, sets the title, and sends a
 * click on the item to SchemeNavigator's detail screen. A width passed to the four-argument
 * constructor sets the width of every item. The two-argument constructor leaves mWidth at 0, so
 * each item keeps its layout width.
 */
package com.mellevia.teacher.ui.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespActivity
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.widgets.ImageView.RoundImageView
import com.mellevia.teacher.widgets.glide.GlideRoundTransform

class ActivityAdapter : BaseRecyclerAdapter<RespActivity.RespActivityChild> {
    private var context: Activity
    /**
     * Fixed item width in pixels; 0 or less means no override.
     */
    private var mWidth: Int = 0

    constructor(layoutId: Int, context: Activity) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespActivity.RespActivityChild>, layoutId: Int, context: Activity, width: Int) : super(collection, layoutId) {
        this.context = context
        this.mWidth = width
    }

    override fun onBindViewHolder(holder: SmartViewHolder, model: RespActivity.RespActivityChild, position: Int) {
        val imageLayout = holder.findViewById(R.id.riv_newsImg) as RoundImageView

        // The item width is replaced by mWidth when one was given; otherwise the layout's own
        // width is kept.
        val width = if (mWidth > 0) mWidth else holder.itemView.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // New LinearLayout params replace the item's params on every bind, with height always
        // WRAP_CONTENT and a 10dp gap to the right of each item.
        params.rightMargin = dp2px(10)
        holder.itemView.layoutParams = params


        // The transforms run in order, so the image is cropped to fill first and the corners are
        // rounded after that; the default icon shows while loading and when loading fails.
        Glide.with(context)
                .load(model.app_news_cover_img)
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .transform(CenterCrop(context), GlideRoundTransform(context, 12))
                .into(imageLayout)


        holder.text(R.id.tv_newsTitle, model.app_news_title)


        holder.findViewById(R.id.ll_item).setOnClickListener {
            if (context != null) {
                SchemeNavigator.gotoInformationActivityDetail(context, model)
            }
        }
    }

    /**
     * description: dp 转 px
     */
    private fun dp2px(dp: Int): Int {
        // Uses the system display metrics, so at density 3.0, dp2px(10) gives 30 px; toInt drops
        // any fractional part.
        val metrics = Resources.getSystem().displayMetrics
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics)
        return px.toInt()
    }


}
