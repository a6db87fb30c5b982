/*
 * Binds each headline item to a row showing its title, a cover image and a shortened date and read
 * count. Glide loads the cover, center-crops it and rounds its corners with a radius of 5. A tap
 * on the row opens the headline detail through SchemeNavigator.
 */
package com.mellevia.teacher.ui.adapter

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespHeadline.RespHeadlineChild
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.widgets.ImageView.RoundImageView
import com.mellevia.teacher.widgets.glide.GlideRoundTransform

/**
 * 首页资讯头条
 * @property context Context
 */
class HeadlinesAdapter(collection: Collection<RespHeadlineChild>, layoutId: Int, private var context: Context) :
    BaseRecyclerAdapter<RespHeadlineChild>(collection, layoutId) {
    override fun onBindViewHolder(holder: SmartViewHolder, model: RespHeadlineChild, position: Int) {
        val imageView = holder.findViewById(R.id.riv_headlinesImg) as RoundImageView
        holder.text(R.id.tv_headlinesTitle, model.app_news_title)
        Glide.with(context)
            .load(model.app_news_cover_img)
            .error(R.drawable.icon_default)
            .placeholder(R.drawable.icon_default)
            .transform(CenterCrop(context), GlideRoundTransform(context, 5))
            .into(imageView)

        var date = model.app_news_create_time

        if (!date.isNullOrEmpty()) {
            // Keeps characters 5 through 9, so a value laid out as yyyy-MM-dd followed by a time
            // shows as MM-dd. The string needs at least 10 characters.
            date = date!!.substring(5, 10)
        }

        holder.text(R.id.tv_date,date)
        // The read count is followed by a suffix meaning people have read it.
        holder.text(R.id.tv_personNum,"${model.app_news_read}人阅读")

        holder.findViewById(R.id.ll_headlines).setOnClickListener {
            SchemeNavigator.gotoInformationHeadLineDetail(context, model)
        }
    }
}
