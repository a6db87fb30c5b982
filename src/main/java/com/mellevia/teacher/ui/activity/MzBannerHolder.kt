/*
 * Provides the page view for an MZBanner carousel: createView inflates item_image_view and keeps
 * its ImageView in imgs, and onBind loads the page's image URL into it with Glide.
 */
package com.mellevia.teacher.ui.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.mellevia.teacher.R
import com.mellevia.teacher.widgets.glide.GlideRoundTransform
import com.zhouwei.mzbanner.holder.MZViewHolder

class MzBannerHolder : MZViewHolder<String?> {
    var imgs: ImageView? = null
    override fun onBind(context: Context, position: Int, data: String?) {
        Glide.with(context)
                .load(data)
                .error(R.drawable.icon_default)//异常时候显示的图片
                .placeholder(R.drawable.icon_default)//加载成功前显示的图片
                .transform(CenterCrop(context), GlideRoundTransform(context,12))
                .into(imgs)
    }

    /**
     * createView has to run before onBind for a given holder, because onBind reads imgs, which
     * only this method sets.
     */
    override fun createView(context: Context): View {
        //加载布局
        val view = LayoutInflater.from(context).inflate(R.layout.item_image_view, null)
        imgs = view.findViewById<View>(R.id.image) as ImageView
        return view
    }


}
