/*
 * Slides the fragment's floating image back into view once a timer fires;
 * HomeFragmentTouchListener schedules it on finger release and may cancel it before it runs.
 */
package com.mellevia.teacher.fragment

import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.mellevia.teacher.R
import com.mellevia.teacher.utils.DensityUtils
import java.util.TimerTask

/**
 * 延时将悬浮图标移回并显示
 */
internal class FloatImageTask : TimerTask {
    val listener: HomeFragmentTouchListener

    constructor(listener: HomeFragmentTouchListener) : super() {
        this.listener = listener
    }


    override fun run() {
        // TimerTask runs on a background thread, so every view change is posted to the UI thread.
        listener.fragment.activity.runOnUiThread {
            listener.fragment.isShowFloatImage = true
            val marginRight = DensityUtils.dp2px(15f)
            val ivWitdh = listener.fragment.view.findViewById<ImageView>(R.id.ivBindView).layoutParams.width / 2
            // Start offset is half the image width plus 15dp; a 100px width and 45px margin give x
            // = -95, so the slide starts 95px to the right.
            val x: Float = -(ivWitdh + marginRight).toFloat()
            val animation = TranslateAnimation(-x, 0f, 0f, 0f)
            animation.duration = 500
            animation.fillAfter = true
            listener.fragment.view.findViewById<ImageView>(R.id.ivBindView).startAnimation(animation)
            listener.fragment.view.findViewById<ImageView>(R.id.ivBindView).alpha = 1f
        }
    }
}
