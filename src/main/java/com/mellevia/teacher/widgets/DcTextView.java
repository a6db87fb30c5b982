/*
 * Text view that applies the app-wide typeface from FontUtils when one is available. Every
 * constructor chains to the three-argument one, so the font is applied however the view is
 * created.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.mellevia.teacher.utils.FontUtils;

public class DcTextView extends AppCompatTextView {

    public DcTextView(Context context) {
        this(context, null);
    }

    public DcTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont();
    }

    private void initFont() {
        Typeface typeface = FontUtils.getTypeface();
        // When FontUtils has no typeface, the one from the view's attributes or theme stays in
        // place.
        if (typeface != null){
            setTypeface(typeface);
        }
    }
}
