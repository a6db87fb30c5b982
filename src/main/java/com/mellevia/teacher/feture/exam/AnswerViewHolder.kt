/*
 * Holds the view for one answer row and looks up its answer text view once, when the holder is
 * created.
 */
package com.mellevia.teacher.feture.exam

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mellevia.teacher.R

class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var answerTextView: TextView = itemView.findViewById(R.id.answerTextView)
}
