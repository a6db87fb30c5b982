/*
 * Looks up the seven child views of one item_talent row once, so TalentListAdapter can bind each
 * item without searching the view tree again.
 */
package com.mellevia.teacher.feture.talent

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mellevia.teacher.R

class TalentViewHolder : RecyclerView.ViewHolder {

    /**
     * Each cast throws if the inflated layout lacks the id or the view has a different type, so
     * the layout and these casts must change together.
     */
    constructor(itemView: View) : super(itemView) {
         rootFrameLayout = itemView.findViewById(R.id.rootFrameLayout) as FrameLayout
         backgroundImage = itemView.findViewById(R.id.backgroundImage) as ImageView
         titleTextView = itemView.findViewById(R.id.titleTextView) as TextView
         describeTextView = itemView.findViewById(R.id.describeTextView) as TextView
         startTalentBtn = itemView.findViewById(R.id.startTalentBtn) as Button
         reportBtn = itemView.findViewById(R.id.reportBtn) as Button
         levelTextView = itemView.findViewById(R.id.levelTextView) as TextView

    }

    /**
     * These are declared lateinit, but the constructor assigns all of them, so reads after
     * construction never meet an uninitialized property.
     */
    lateinit var rootFrameLayout: FrameLayout
    lateinit var backgroundImage: ImageView
    lateinit var titleTextView: TextView
    lateinit var describeTextView: TextView
    lateinit var startTalentBtn: Button
    lateinit var reportBtn: Button
    lateinit var levelTextView: TextView
}
