/*
 * Provides one shared instance of the search result tag adapter's click listener; its onItemClick
 * body is empty.
 */
package com.mellevia.teacher.ui.activity

import com.mellevia.teacher.ui.adapter.SearchResultTagAdapter

object SearchResultTagClickListener:SearchResultTagAdapter.OnTagClickListener {
    override fun onItemClick(position: Int, tag: String?) {

    }

}
