/*
 * Shows the empty-state row of a RecyclerView. createHolder inflates the layout, and init looks up
 * the image, the tip text and two buttons. bindData then fills these from a CommonEmptyData,
 * decides each button's visibility, and routes clicks to the data's callbacks.
 */
package com.mellevia.teacher.feture.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.CommonEmptyData
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible

class CommonEmptyViewHolder(itemView: View?) :RecyclerView.ViewHolder(itemView){

    private lateinit var emptyImageView : ImageView
    private lateinit var tipTextView : TextView
    private lateinit var tipBtn : TextView
    private lateinit var tipBtn2 : TextView

    companion object {
        /**
         * attachToRoot is false so the RecyclerView attaches the view itself, while parent still
         * supplies the layout params.
         */
        fun createHolder(inflater: LayoutInflater,parent: ViewGroup?) =
            CommonEmptyViewHolder(inflater.inflate(R.layout.item_common_empty,parent,false))
    }

    /**
     * The views are assigned only when itemView is non-null. Otherwise the lateinit fields stay
     * unset, and bindData would throw on first access.
     */
    init {
        if (itemView != null) {
            emptyImageView = itemView.findViewById(R.id.emptyImageView)
            tipTextView = itemView.findViewById(R.id.tipTextView)
            tipBtn = itemView.findViewById(R.id.tipBtn)
            tipBtn2 = itemView.findViewById(R.id.tipBtn2)
        }
    }

    fun bindData(data: CommonEmptyData){
        emptyImageView.setImageResource(data.imageRes)
        tipTextView.text = data.tipText

        tipBtn.text = data.btnText
        // Text is set before this check, so a hidden tipBtn still holds whatever btnText was.
        if(data.btnText.isNullOrEmpty()) tipBtn.beGone() else tipBtn.beVisible()
        // Listeners are replaced on every bind, so a recycled holder calls the callbacks of the
        // data bound last, even while the button is hidden.
        tipBtn.setOnClickListener { data.onClickCallBack() }

        // tipBtn2 depends only on showNetworkSettingBtn, and its text is never set from the data.
        if(!data.showNetworkSettingBtn) tipBtn2.beGone() else tipBtn2.beVisible()
        tipBtn2.setOnClickListener { data.onClickCallBack2() }
    }
}
