/*
 * Main-thread Handler that holds its Activity only through a WeakReference. Once that Activity has
 * been garbage-collected, dispatchMessage drops every message and posted Runnable instead of
 * running it.
 */
package com.mellevia.teacher.widgets;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用 Activity 的主线程 Handler：Activity 已被回收后，不再执行投递的消息与 Runnable
 */
public class MyHandler extends Handler {
    private final WeakReference<Activity> mActivity;

    public MyHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (mActivity.get() != null) {
            super.dispatchMessage(msg);
        }
    }
}
