package com.mellevia.teacher.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture by its address into an ImageView, showing the placeholder meanwhile and on failure. */
public class ImageLoader {

    public static void display(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }
}
