package com.mellevia.teacher.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** The picture behind the banner: shows the background image of the banner page on screen. */
public class BannerBgContainer extends FrameLayout {
    private final ImageView image;
    private final ArrayList<String> urls = new ArrayList<>();

    public BannerBgContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One background URL per banner, in banner order. */
    public void setBannerBackBg(Context context, List<String> bgUrls) {
        urls.clear();
        if (bgUrls != null) urls.addAll(bgUrls);
    }

    /** Called by BannerLayout when page index comes on screen. */
    void select(int index) {
        if (index >= 0 && index < urls.size()) {
            Glide.with(getContext()).load(urls.get(index)).crossFade().into(image);
        }
    }
}
