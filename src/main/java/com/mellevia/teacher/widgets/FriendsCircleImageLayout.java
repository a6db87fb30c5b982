/*
 * ViewGroup that turns a list of image keys into at most nine center-cropped ImageViews and lays
 * them out three to a row with a 4 dp gap. setImageUrls rebuilds the children. onMeasure and
 * onLayout both get the square cell size from the width through cell(), so the measured and
 * laid-out sizes match. An empty list hides the whole view.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.data.protocol.ResKey;
import com.mellevia.teacher.utils.DensityUtils;
import com.mellevia.teacher.utils.ImageLoader;

import java.util.List;

/** A grid of up to nine pictures, three a row (a single picture shows larger), as in a moments feed. */
public class FriendsCircleImageLayout extends ViewGroup {
    private static final int MAX = 9, COLUMNS = 3;
    private final int gap = DensityUtils.dp2px(4f);

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows each key's thumbnail, or its file when it has none. */
    public void setImageUrls(List<ResKey> urls) {
        removeAllViews();
        for (int i = 0; i < Math.min(urls.size(), MAX); i++) {
            ResKey key = urls.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.display(getContext(), image, TextUtils.isEmpty(key.getThumb()) ? key.getUrl() : key.getThumb(), R.drawable.icon_default);
            addView(image);
        }
        setVisibility(urls.isEmpty() ? GONE : VISIBLE);
    }

    private int cell(int width) {
        // A lone child gets two thirds of the width. Otherwise three cells and two gaps fill it:
        // width 300 with gap 12 gives (300 - 24) / 3 = 92.
        return getChildCount() == 1 ? width * 2 / 3 : (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), count = getChildCount(), size = cell(width);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        // Rounds up, so seven images need (7 + 2) / 3 = 3 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows == 0 ? 0 : rows * size + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For child i = 4 this gives column 4 % 3 = 1 and row 4 / 3 = 1.
            int left = i % COLUMNS * (size + gap), top = i / COLUMNS * (size + gap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
