/*
 * Horizontal row of five star views drawn in code that all read the outer mRating. Each Star
 * paints a grey star, then paints it again in gold, clipped to the part of the rating that falls
 * on that star. setRating and touches both go through updateRating, which ignores an unchanged
 * value, redraws every star and tells the listener whether the change came from the user.
 * setIndicator(true) makes the bar ignore touches.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mellevia.teacher.utils.DensityUtils;

/**
 * 五星评分条：5 个代码绘制的星星，按评分填色（小数部分按比例填充）。
 * 非只读模式下点击/滑动到第 N 颗星即评 N 星（星星左侧为 0 星）。
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private float mRating;
    private boolean mIndicator;
    private OnRatingBarChangeListener mListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // A 4 dp gap before every star except the first.
            if (i > 0) params.leftMargin = DensityUtils.dp2px(4);
            addView(new Star(context, i), params);
        }
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        updateRating(rating, false);
    }

    /** 只读模式：不响应触摸 */
    public void setIndicator(boolean indicator) {
        mIndicator = indicator;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    private void updateRating(float rating, boolean fromUser) {
        // Skipping an equal value stops a drag within one star from calling the listener on every
        // move event.
        if (rating == mRating) return;
        mRating = rating;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).invalidate();
        if (mListener != null) mListener.onRatingChanged(this, rating, fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndicator) return false;
        int stars = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Counts the stars whose left edge is at or left of the touch. Anywhere on the third
            // star, or in the gap after it, gives 3, and a touch before the first star gives 0.
            if (event.getX() >= getChildAt(i).getLeft()) stars = i + 1;
        }
        updateRating(stars, true);
        return true;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(RatingBarView view, float stars, boolean isTouched);
    }

    /** 一颗五角星：先画灰色底星，再按填充比例裁剪画金色星 */
    private class Star extends View {
        private final int mIndex;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        Star(Context context, int index) {
            super(context);
            mIndex = index;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An exact height from the parent makes the star a square of that size; otherwise it
            // is 16 dp.
            int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtils.dp2px(16);
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            mPath.reset();
            float r = Math.min(w, h) / 2f;
            // Ten points 36 degrees apart, starting straight up at -90 degrees, switch between
            // outer radius r and inner radius 0.4r to form a five-pointed star.
            for (int k = 0; k < 10; k++) {
                double angle = Math.toRadians(-90 + 36 * k);
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = w / 2f + (float) (radius * Math.cos(angle)), y = h / 2f + (float) (radius * Math.sin(angle));
                if (k == 0) mPath.moveTo(x, y); else mPath.lineTo(x, y);
            }
            mPath.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setColor(0xFFE0E0E0);
            canvas.drawPath(mPath, mPaint);
            // The share of this star to fill, clamped to 0..1: a rating of 3.5 gives star index 3
            // a fill of 0.5 and star index 4 none.
            float fill = Math.max(0, Math.min(1, mRating - mIndex));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(0, 0, getWidth() * fill, getHeight());
                mPaint.setColor(0xFFFFB400);
                canvas.drawPath(mPath, mPaint);
                canvas.restore();
            }
        }
    }
}
