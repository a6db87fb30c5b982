/*
 * Shows answer-sheet numbers in a RecyclerView and marks each question as answered or not. Binding
 * reads answerStr from the shared list: a non-empty value sets the selected state and the select
 * color. A click reports the item's position to the callback given at construction. The adapter
 * keeps the caller's list instead of a copy, so changes to it need a notify call to be shown.
 */
package com.mellevia.teacher.feture.exam

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespAnswer

class SubmitAdapter(context: Context, list: MutableList<RespAnswer>, callBack: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var mContext = context
    private var mInflater: LayoutInflater
    private var mList: MutableList<RespAnswer>
    private var mCallBack: ((Int) -> Unit)? = null
    init {
        mInflater = LayoutInflater.from(context)
        mList = list
        mCallBack = callBack
    }

    /**
     * Both colors are resolved once from resources, not on each bind.
     */
    private var mSelectColor = context.resources.getColor(R.color.color_ffffff)
    private var mNormalColor = context.resources.getColor(R.color.color_11a665)

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var v = mInflater.inflate(R.layout.item_submit_answer, parent, false)
        return AnswerViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The state depends only on answerStr. For example, position 0 with "A" is selected and shows
     * "1", while an empty or null answer is unselected and uses the normal color.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        var answer = mList.get(position).answerStr
        if (answer.isNullOrEmpty()) {
            (holder as AnswerViewHolder).answerTextView!!?.isSelected = false
            holder.answerTextView!!?.setTextColor(mNormalColor)
        } else {
            (holder as AnswerViewHolder).answerTextView!!?.isSelected = true
            holder.answerTextView!!?.setTextColor(mSelectColor)
        }
        // Labels show the index plus one, so item 4 displays "5".
        holder.answerTextView.text = (position+1).toString()
        // A new listener is set on each bind and captures the position at bind time, so reordering
        // the list without rebinding reports old positions.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mCallBack?.invoke(position)
            }
        })
    }

}
