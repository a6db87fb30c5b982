/*
 * Keeps the TableWithLineLayout found by id at creation; unlike the other holders, the field is a
 * plain var assigned in init.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import com.mellevia.teacher.R
import com.mellevia.teacher.widgets.TableWithLineLayout

class CourseTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tableLayout :TableWithLineLayout

    init {
        tableLayout = itemView.findViewById(R.id.tableLayout)
    }
}
