/*
 * Tracks vertical finger movement on the home screen: a drag over 10 pixels hides the floating
 * image, and lifting the finger while it is hidden schedules FloatImageTask to bring it back one
 * second later.
 */
package com.mellevia.teacher.fragment

import android.view.MotionEvent
import android.view.View
import java.util.Timer

/**
 * 首页触摸事件监听
 */
internal class HomeFragmentTouchListener(val fragment: HomeFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> //手指按下事件
            {
                // A new press within a second of the last release cancels the pending return, so
                // the image stays hidden through repeated swipes.
                if (System.currentTimeMillis() - fragment.upTime < 1000) {
                    fragment.timer?.cancel()
                }
                fragment.startY = event!!.y
            }
            MotionEvent.ACTION_MOVE -> //手指移动事件
            {
                // startY is reset on every move, so distance is measured between consecutive
                // events, not from the press point.
                val distance = Math.abs(fragment.startY - event!!.y)
                if (distance > 10) {
                    //移动超过10像素时隐藏图标
                    if (fragment.isShowFloatImage) {
                        fragment.hideFloatImage()
                    }
                }
                fragment.startY = event.y
            }
            MotionEvent.ACTION_UP -> //手指松开事件
            {
                if (!fragment.isShowFloatImage) {
                    fragment.upTime = System.currentTimeMillis()
                    fragment.timer = Timer()
                    val timerTask = FloatImageTask(this)
                    //开启1秒定时器
                    fragment.timer?.schedule(timerTask, 1000)
                }
            }
        }
        // The event is never consumed, so the touched view still handles it.
        return false
    }

}
