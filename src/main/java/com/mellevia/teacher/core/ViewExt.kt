package com.mellevia.teacher.core

import android.view.View

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

@JvmName("beGoneView")
fun beGone(view: View?) {
    view?.beGone()
}

@JvmName("beVisibleView")
fun beVisible(view: View?) {
    view?.beVisible()
}
