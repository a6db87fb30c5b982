/*
 * Holds one option row's two views, the HtmlTextView for the body and the TextView for the label,
 * both looked up once when the holder is created.
 */
package com.mellevia.teacher.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mellevia.teacher.R

import org.sufficientlysecure.htmltextview.HtmlTextView

class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var tv_option: HtmlTextView
    lateinit var optionTextView: TextView

    init {

        tv_option = itemView.findViewById(R.id.tv_option)
        optionTextView = itemView.findViewById(R.id.optionTextView)
    }
}
