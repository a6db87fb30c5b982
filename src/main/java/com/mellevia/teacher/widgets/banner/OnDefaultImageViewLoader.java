package com.mellevia.teacher.widgets.banner;

import android.widget.ImageView;

/** Loads one banner image; parameter is the banner's image URL. */
public abstract class OnDefaultImageViewLoader {
    public abstract void onLoadImageView(ImageView imageView, Object parameter);
}
