/*
 * View holder with no child lookups; the item view is used as is.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

class CourseDividerHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
}
