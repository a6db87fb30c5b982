/*
 * Loading dialog built entirely in code. A vertical, centred box with 20dp padding and an
 * 8dp-rounded semi-transparent black background holds a spinning ProgressBar above a white 14sp
 * TextView. The text starts empty, and setLoadingText is the only way to change it.
 */
package com.mellevia.teacher.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellevia.teacher.utils.DensityUtils;

/**
 * 加载等待框：半透明圆角框内一个转圈进度条和一行文字
 */
public class ProgressDialog extends Dialog {
    private final TextView mText;

    public ProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtils.dp2px(20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(8));
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(14);
        // This 10dp top gap stays even while the text is empty.
        mText.setPadding(0, DensityUtils.dp2px(10), 0, 0);
        box.addView(mText);
        setContentView(box);
        // A transparent window background replaces the default dialog frame, so only the rounded
        // box is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setLoadingText(String text) {
        mText.setText(text);
    }
}
