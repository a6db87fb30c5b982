/*
 * FrameLayout whose background is built in code: a white GradientDrawable with 6 dp rounded
 * corners and a light grey outline.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mellevia.teacher.utils.DensityUtils;

/** A card: its children on a white, rounded, lightly outlined background. */
public class LCardView extends FrameLayout {
    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFFFFFFF);
        card.setCornerRadius(DensityUtils.dp2px(6));
        // The stroke width is 1 raw pixel, not 1 dp.
        card.setStroke(1, 0xFFE5E5E5);
        setBackground(card);
    }
}
