/*
 * View holder that wraps its item view and looks up no child views.
 */
package com.mellevia.teacher.feture.product.ui

import android.support.v7.widget.RecyclerView
import android.view.View

class ClassService(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
