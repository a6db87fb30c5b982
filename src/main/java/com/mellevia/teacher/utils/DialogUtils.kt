package com.mellevia.teacher.utils

import android.app.Dialog
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.mellevia.teacher.R

/**
 * The app's two-button dialogs (layout dialog_confirm): title, content, the left button tv_left
 * and the right button tv_center; an empty text hides its view. A click on a button reaches the
 * listener with that button; clickable lets Back and an outside touch cancel the dialog, and
 * isAutoDismiss closes it after any button click.
 */
object DialogUtils {

    fun interface OnDialogClickListener {
        fun onClick(v: View?, dialog: AlertDialog?)
    }

    private fun build(context: Context?, title: String?, content: String?, left: String?, right: String?,
                      leftListener: OnDialogClickListener, rightListener: OnDialogClickListener,
                      clickable: Boolean, isAutoDismiss: Boolean): AlertDialog {
        val view = View.inflate(context, R.layout.dialog_confirm, null)
        val dialog = AlertDialog.Builder(context!!).setView(view).create()
        dialog.setCancelable(clickable)
        dialog.setCanceledOnTouchOutside(clickable)
        fun text(id: Int, text: String?) = view.findViewById<TextView>(id).apply {
            this.text = text
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        text(R.id.tv_dialog_title, title)
        text(R.id.tv_dialog_content, content)
        for ((button, listener) in listOf(text(R.id.tv_left, left) to leftListener, text(R.id.tv_center, right) to rightListener)) {
            button.setOnClickListener {
                listener.onClick(it, dialog)
                if (isAutoDismiss) dialog.dismiss()
            }
        }
        return dialog
    }

    /** Shows the dialog width pixels wide, centred. */
    private fun show(dialog: AlertDialog, width: Int) {
        dialog.show()
        dialog.window?.let { window ->
            window.attributes = window.attributes.also { it.width = width; it.gravity = Gravity.CENTER }
        }
    }

    fun confirmDialog(context: Context?, title: String?, content: String?, left: String?, right: String?, width: Int,
                      listener: OnDialogClickListener, clickable: Boolean = true, isAutoDismiss: Boolean = true) =
        show(build(context, title, content, left, right, listener, listener, clickable, isAutoDismiss), width)

    fun confirmDialog1(context: Context?, title: String?, content: String?, left: String?, right: String?, width: Int,
                       listener: OnDialogClickListener, clickable: Boolean = true, isAutoDismiss: Boolean = true) =
        confirmDialog(context, title, content, left, right, width, listener, clickable, isAutoDismiss)

    /** The token-expired dialog, built but not shown: the caller shows it once. */
    fun confirmDialogToken(context: Context?, title: String?, content: String?, left: String?, right: String?, width: Int,
                           listener: OnDialogClickListener, clickable: Boolean, isAutoDismiss: Boolean): Dialog =
        build(context, title, content, left, right, listener, listener, clickable, isAutoDismiss)

    fun customNormalDialog(context: Context?, title: String?, content: String?, left: String?, right: String?, width: Int,
                           listener: OnDialogClickListener) =
        confirmDialog(context, title, content, left, right, width, listener)

    fun customNormalDialog2Listeners(context: Context?, title: String?, content: String?, left: String?, right: String?,
                                     width: Int, leftListener: OnDialogClickListener, rightListener: OnDialogClickListener) =
        show(build(context, title, content, left, right, leftListener, rightListener, true, true), width)

    /** The left button only closes the dialog; the right one reaches the listener. */
    fun customNormalDialogVideo(context: Context?, title: String?, content: String?, left: String?, right: String?,
                                width: Int, listener: OnDialogClickListener) =
        customNormalDialog2Listeners(context, title, content, left, right, width, { _, _ -> }, listener)

    fun exitDialog(context: Context?, title: String?, content: String?, left: String?, right: String?, width: Int,
                   listener: OnDialogClickListener) =
        confirmDialog(context, title, content, left, right, width, listener)

    fun exitDialog1(context: Context?, title: String?, content: String?, left: String?, right: String?, width: Int,
                    listener: OnDialogClickListener) =
        confirmDialog(context, title, content, left, right, width, listener)

    /** The delete confirmation: its right (delete) button reaches the listener as dialog_btn_cancel, the id its callers check. */
    fun deleteConfirmDialog(context: Context?, content: String?, left: String?, right: String?, width: Int,
                            listener: OnDialogClickListener, clickable: Boolean, isAutoDismiss: Boolean) =
        show(build(context, "", content, left, right, listener, listener, clickable, isAutoDismiss).also {
            it.setOnShowListener { _ -> it.findViewById<View>(R.id.tv_center)?.id = R.id.dialog_btn_cancel }
        }, width)
}
