/*
 * Binds home menu categories to rows that show an icon loaded with Glide and a category name. The
 * three constructors pass their arguments through to the matching BaseRecyclerAdapter constructor.
 * They differ only in whether they take an initial list and an item click listener, and each one
 * stores the Context that Glide needs.
 */
package com.mellevia.teacher.ui.adapter

import android.content.Context
import android.widget.AdapterView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespCat

/**
 * 首页菜单adapter
 * @property context Context
 */
class HomeMenuAdapter : BaseRecyclerAdapter<RespCat> {
    private var context: Context

    constructor(
        layoutId: Int,
        context: Context
    ) : super(layoutId) {
        this.context = context
    }

    constructor(
        collection: List<RespCat>,
        layoutId: Int,
        context: Context
    ) : super(collection, layoutId) {
        this.context = context
    }

    constructor(
        collection: List<RespCat>,
        layoutId: Int,
        context: Context,
        listener: AdapterView.OnItemClickListener
    ) : super(collection, layoutId, listener) {
        this.context = context
    }

    override fun onBindViewHolder(holder: SmartViewHolder, model: RespCat, position: Int) {
        val imageView = holder.findViewById(R.id.iv_menu) as ImageView

        // No placeholder or error image is set here, unlike the other home adapters.
        Glide.with(context)
            .load(model.app_indx_thumb)
            .into(imageView)
        holder.text(R.id.tv_menu, model.app_indx_cat_name)
    }
}
