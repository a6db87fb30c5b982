/*
 * Row holder that finds its nested RecyclerView by id once, when it is constructed.
 */
package com.mellevia.teacher.feture.service.ui

import android.support.v7.widget.RecyclerView
import android.view.View

import com.mellevia.teacher.R

class ServiceCalendarHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
    lateinit var mRecyclerView: RecyclerView
    init {
        // A null itemView skips the lookup and leaves the lateinit field uninitialized, so reading
        // it later throws.
        if (itemView != null) {
            mRecyclerView = itemView.findViewById(R.id.mRecyclerView)
        }
    }
}
