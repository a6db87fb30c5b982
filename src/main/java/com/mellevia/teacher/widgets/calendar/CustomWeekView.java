/*
 * Draws each day cell of a week strip for the CalendarView library: a circle behind the selected
 * day, a green-and-white marker behind today, a small dot near the bottom of days that carry a
 * scheme, and the day number on top. Paints and pixel sizes are set once in the constructor.
 * onPreviewHook derives the selection radius from the cell size that the base class keeps in
 * mItemWidth and mItemHeight. The draw hooks receive x as the cell's left edge, so every shape is
 * placed relative to x and the cell size.
 */
package com.mellevia.teacher.widgets.calendar;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.mellevia.teacher.R;

/**
 *  自定义日历的样式
 */

public class CustomWeekView extends WeekView {

    /**
     * 今天的背景色
     */
    private Paint mCurrentDayPaint = new Paint();

    /**
     * 圆点半径
     */
    private float mPointRadius;

    /**
     * 默认字体颜色
     */
    private Paint mTextPaint = new Paint();
    /**
     * 圆圈画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Baseline for scheme text, measured from the top padding and computed once in the
     * constructor.
     */
    private float mSchemeBaseLine;
    /**
     * 圆圈半径
     */
    private float mCircleRadius;
    /**
     * 选中圆圈半径
     */
    private int mRadius;
    /**
     * 内边距
     */
    private int mPadding;
    /**
     * 自定义的节日画笔
     */
    private Paint mSolarTermTextPaint = new Paint();
    /**
     * 画点的画笔
     */
    private Paint mPointPaint = new Paint();

    public CustomWeekView(Context context) {
        super(context);
        //默认字体颜色
        mTextPaint.setTextSize(CustomWeekView.dipToPx(context, 8));
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        //自定义字体
        mSolarTermTextPaint.setColor(0xFF489DFF);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);
        //自定义圆圈
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);
        //画点
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        mCurrentDayPaint.setAntiAlias(true);//去锯齿
        mCurrentDayPaint.setStyle(Paint.Style.FILL);//填充
        mCurrentDayPaint.setColor(0xFFEAEAEA);
        //圆圈半径
        mCircleRadius = CustomWeekView.dipToPx(getContext(), 0);
        //内边距
        mPadding = CustomWeekView.dipToPx(getContext(), 3);
        //圆点半径
        mPointRadius = CustomWeekView.dipToPx(context, 2);
        //圆圈内文字的基线
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Centres text vertically in the scheme circle; with mCircleRadius 0 it comes to half the
        // font height, minus the descent, plus 1dp.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + CustomWeekView.dipToPx(getContext(), 1);
        // BlurMaskFilter is not drawn under hardware acceleration, so the view renders in
        // software; the second call replaces the layer paint given by the first.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
        // Uses a SOLID blur, which keeps the filled shape and adds an outer glow with a radius of
        // 28 pixels.
        mSchemeBasicPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));//模糊效果
    }

    /**
     * 默认的一些操作，可以在这里写一些自定义的属性
     */
    @Override
    protected void onPreviewHook() {
        // Scheme text size follows the lunar text paint, and mRadius follows the current cell
        // size, both read from fields of the base class.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // The integer division happens first: a 110px shorter side gives 110/11 = 10, times 5 =
        // 50; a 100px side gives 9*5 = 45. The radius is therefore a little under half the shorter
        // side.
        this.mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    /**
     * 当点击的时候执行的操作
     * @param canvas
     * @param calendar
     * @param x
     * @param hasScheme
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The selection circle is centred in the cell, at x plus half the width and at half the
        // height.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return true;

    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

        //画圆点
        if (isSelected(calendar)) {
            // In either branch the second setColor decides the colour, so selected and unselected
            // scheme days both get color_ff8c3f.
            mPointPaint.setColor(Color.WHITE);
            mPointPaint.setColor(getResources().getColor(R.color.color_ff8c3f));
        } else {
            mPointPaint.setColor(Color.GRAY);
            mPointPaint.setColor(getResources().getColor(R.color.color_ff8c3f));

        }
        // The dot sits centred, mPadding above the cell bottom; for example, height 120 with
        // padding 9 puts it at y = 111.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - mPadding * 1, mPointRadius, mPointPaint);


    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        int baseLine = -mItemHeight / 6;

        // Today's marker is drawn before the scheme and the number so that both land on top of it.
        // With mRadius 50, passing mRadius-10 gives a 40px inner circle.
        if (calendar.isCurrentDay()) {
            if(isSelected){
                drawCurrentWhenSelectDay(cx, cy, mRadius-10, canvas, calendar);
            }else {
                drawCurrentWhenNotSelectDay(cx, cy, mRadius-10, canvas, calendar);
            }
        }

        if (hasScheme) {
            // With mCircleRadius 0 this circle has no size, and the scheme text lands at x +
            // mItemWidth - mPadding, which is x + 91 for width 100 and padding 9.
            canvas.drawCircle(x + mItemWidth - mPadding - mCircleRadius / 2, mPadding + mCircleRadius, mCircleRadius, mSchemeBasicPaint);
            mTextPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + mItemWidth - mPadding - mCircleRadius, mPadding + mSchemeBaseLine, mTextPaint);

        }



        // The selected text paint takes precedence over scheme and today styling; otherwise today
        // uses mCurDayTextPaint whether or not it has a scheme.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

    /**
     * The guard repeats the caller's check, so this helper draws nothing for any other day.
     */
    private void drawCurrentWhenSelectDay(int cx, int cy, int mRadius, Canvas canvas, Calendar calendar) {
        if(!calendar.isCurrentDay()){
            return;
        }
        Paint p = new Paint();
        //设置画笔颜色
        p.setColor(Color.parseColor("#11a665"));
        //设置画笔的样式，为FILL，FILL_OR_STROKE，或STROKE
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        /** 抗锯齿功能   会消耗较大资源，绘制图形速度会变慢 */
        p.setAntiAlias(true);
        // 先画白色外圈，再画绿色内圆
        p.setColor(Color.parseColor("#ffffff"));
        // Adding 10 back gives the white ring the full selection radius (for example 50px). The
        // green disc drawn over it at 40px then leaves a 10px white border.
        canvas.drawCircle(cx, cy, mRadius+10, p);
        p.setColor(Color.parseColor("#11a665"));

        canvas.drawCircle(cx, cy, mRadius, p);

    }

    private void drawCurrentWhenNotSelectDay(int cx, int cy, int mRadius, Canvas canvas, Calendar calendar) {
        if(!calendar.isCurrentDay()){
            return;
        }
        Log.e("Week","111111");
        Paint p = new Paint();
        //设置画笔颜色
        p.setColor(Color.parseColor("#ffffff"));
        //设置画笔的样式，为FILL，FILL_OR_STROKE，或STROKE
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        /** 抗锯齿功能   会消耗较大资源，绘制图形速度会变慢 */
        p.setAntiAlias(true);
        // 白色实心圆加绿色描边
        canvas.drawCircle(cx, cy, mRadius, p);
        // Fills first, then outlines at the same radius with a 2dp stroke; the stroke straddles
        // the edge, so half of its width lies outside the white disc.
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#11a655"));
        p.setStrokeWidth(dipToPx(getContext(),2));
        canvas.drawCircle(cx, cy, mRadius, p);

    }


    /**
     * dp转px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return int 结果
     */
    private static int dipToPx(Context context, float dpValue) {
        // density is the display scale factor. For example, 2dp at density 2.625 gives 5.25 + 0.5
        // = 5.75, cast to 5, so adding 0.5 rounds positive values to the nearest pixel.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

}
