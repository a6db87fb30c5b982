package com.mellevia.teacher.widgets.ImageView;

import android.content.Context;
import android.util.AttributeSet;

/** RoundedImageView with 6 dp rounded corners instead of a circle. */
public class RoundImageView extends RoundedImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius() {
        return 6 * getResources().getDisplayMetrics().density;
    }
}
