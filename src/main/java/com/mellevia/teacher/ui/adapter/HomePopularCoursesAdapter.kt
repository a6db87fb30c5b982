/*
 * Binds popular classroom items to rows of the home screen list, each set to width mWidth with a
 * 10 dp right margin. Each row shows a title and a cover image that Glide center-crops and rounds
 * with a radius of 12. A tap on the row opens the parent detail page through SchemeNavigator.
 */
package com.mellevia.teacher.ui.adapter

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespParentClassroom.RespParentClassroomChild
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.widgets.ImageView.RoundImageView
import com.mellevia.teacher.widgets.glide.GlideRoundTransform

/**
 * 首页热门课堂
 * @property context Context
 * @property mWidth Int
 */
class HomePopularCoursesAdapter(collection: Collection<RespParentClassroomChild>, layoutId: Int, private var context: Activity, private var mWidth: Int) :
    BaseRecyclerAdapter<RespParentClassroomChild>(collection, layoutId) {
    override fun onBindViewHolder(holder: SmartViewHolder, model: RespParentClassroomChild, position: Int) {
        // The width comes from the constructor, so every item is the same width whatever its
        // content, while the height wraps.
        var mLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        // For example, on a display with density 2.0, 10 dp becomes 20 px.
        mLayoutParams.rightMargin = dp2px(10)
        holder.itemView.layoutParams = mLayoutParams

        val imageView = holder.findViewById(R.id.riv_newsImg) as RoundImageView

        Glide.with(context)
            .load(model.app_news_cover_img)
            .error(R.drawable.icon_default)
            .placeholder(R.drawable.icon_default)
            .transform(CenterCrop(context), GlideRoundTransform(context, 12))
            .into(imageView)

        holder.text(R.id.tv_newsTitle, model.app_news_title)
        holder.findViewById(R.id.ll_item).setOnClickListener {
            if (context != null) {
                SchemeNavigator.gotoInformationParentDetail(context, model)
            }
        }
    }

    /**
     * Converts using the system display metrics, not the activity's resources.
     */
    private fun dp2px(dp: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

}
