/*
 * Shows centered toasts whose view is inflated from toast_layout, with the message placed in
 * txt_toast; an empty message shows nothing.
 */
package com.mellevia.teacher.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.mellevia.teacher.R

object ToastUtils {

    fun toastShowShort(context: Context, data:String) {
        if(data.length==0) return
        val toast = Toast(context)
        toast.duration = 2000
        toast.setGravity(Gravity.CENTER, 0, 0)
        val view = View.inflate(context,R.layout.toast_layout, null)
        val textView = view.findViewById<TextView>(R.id.txt_toast)
        textView.text = data
        toast.view = view
        toast.show()
    }

    fun toastShowLong(context: Context, data:String) {
        if(data.length==0) return
        val toast = Toast(context)
        // Differs from toastShowShort only in duration; both build a fresh Toast and view on every
        // call.
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.CENTER, 0, 0)
        val view = View.inflate(context,R.layout.toast_layout, null)
        val textView = view.findViewById<TextView>(R.id.txt_toast)
        textView.text = data
        toast.view = view
        toast.show()
    }
}
