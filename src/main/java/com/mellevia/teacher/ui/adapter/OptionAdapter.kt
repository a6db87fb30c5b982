/*
 * Binds a single-choice list of question options, each showing an HTML body and a label from
 * optionASIINo. Selection is held in each QuestionOptionItem's isSelect flag. A tap clears the
 * flag on every item and sets it on the tapped one. It then copies that item's label into the
 * shared RespAnswer and refreshes the whole list, so every row's color is redrawn from the flags.
 */
package com.mellevia.teacher.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.QuestionOptionItem
import com.mellevia.teacher.bean.RespAnswer
import com.mellevia.teacher.utils.HttpImageGetter

class OptionAdapter(private var mList: List<QuestionOptionItem>, context: Context, data: RespAnswer) : RecyclerView.Adapter<OptionViewHolder>() {

    private val mInflater: LayoutInflater

    private var mAnswerSelectColor: Int = 0
    private var mAnswerNormalColor: Int = 0

    /**
     * Answer object supplied by the caller; the adapter writes the chosen label into its
     * answerStr, so the caller reads the selection from there.
     */
    private var mDataAnsser: RespAnswer

    init {
        mInflater = LayoutInflater.from(context)
        // Both colors are resolved once here, so each bind only applies a stored int.
        mAnswerSelectColor = (context.resources.getColor(R.color.color_ffffff))
        mAnswerNormalColor = (context.resources.getColor(R.color.color_333333))

        this.mDataAnsser = data
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): OptionViewHolder {
        val view = mInflater.inflate(R.layout.item_option, parent, false)

        return OptionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: OptionViewHolder?, position: Int) {

        if (holder == null) {
            return
        }

        val model = mList[position]

        // The HTML body is rendered on every bind. The image getter is created on a holder's first
        // bind and kept as the tag.
        var imageGetter = holder.tv_option.getTag() as? HttpImageGetter
        // A holder's first bind creates the image getter and stores it as the view's tag; later
        // binds of the recycled holder reuse it.
        if (imageGetter == null) {

            imageGetter = HttpImageGetter(holder.tv_option)
            // 开启压缩图片
            imageGetter.enableCompressImage(true, 100)
            holder.tv_option.setTag(imageGetter)
        }
        holder.tv_option.setHtml(model.content.toString(), imageGetter as Html.ImageGetter)
        Log.e("kkkkkkk", "aaaa " + model.content)

        // 设置内容
        holder.optionTextView.text = model.optionASIINo


        // 设置选中状态
        holder.optionTextView.isSelected = model.isSelect
        // Selected options take the color_ffffff resource and others color_333333, set together
        // with the view's selected state.
        if (model.isSelect) {
            holder.optionTextView.setTextColor(mAnswerSelectColor)
        } else {
            holder.optionTextView.setTextColor(mAnswerNormalColor)
        }

        // 设置点击事件
        val itemView = holder.itemView
        // Each bind sets a new listener that captures this position's model, replacing the one
        // left by the holder's previous bind.
        itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // 先全部重置数据
                for (old in mList) {
                    old.isSelect = false
                }

                // 设置选中状态
                model.isSelect = true;
                mDataAnsser.answerStr = model.optionASIINo

                // 刷新数据
                notifyDataSetChanged();
            }
        })
    }
}
