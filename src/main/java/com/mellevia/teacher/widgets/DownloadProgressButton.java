/*
 * TextView that, while a download runs, shows the percentage as its text and paints a translucent
 * bar from the left across that share of its width, then restores its earlier text.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下载进度按钮：下载中显示 "NN%" 并按百分比从左填充，reset() 恢复原文字
 */
public class DownloadProgressButton extends TextView {
    private final Paint mPaint = new Paint();
    private int mProgress = -1;
    private CharSequence mIdleText;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x6670CAA3);
    }

    public void setProgress(int percent) {
        // A negative mProgress means idle, so only the first update saves the label that reset()
        // puts back.
        if (mProgress < 0) mIdleText = getText();
        mProgress = Math.max(0, Math.min(100, percent));
        setText(mProgress + "%");
        invalidate();
    }

    public void reset() {
        if (mProgress >= 0) setText(mIdleText);
        mProgress = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress > 0) canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        super.onDraw(canvas);
    }
}
