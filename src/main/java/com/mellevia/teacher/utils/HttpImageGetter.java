package com.mellevia.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;

/**
 * Loads each &lt;img&gt; of the HTML shown in a TextView with Glide; the text is laid out again
 * when an image arrives. Images wider than the view are scaled down to its width.
 */
public class HttpImageGetter implements Html.ImageGetter {

    private final TextView view;
    private boolean compress;
    private int quality = 100;

    public HttpImageGetter(TextView view) {
        this.view = view;
    }

    /** When enabled, loaded images are re-encoded as JPEG at quality (0-100) before they are shown. */
    public void enableCompressImage(boolean enable, int quality) {
        compress = enable;
        this.quality = quality;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(view.getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (compress) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
                }
                int width = bitmap.getWidth(), height = bitmap.getHeight(), max = view.getWidth();
                if (max > 0 && width > max) {
                    height = height * max / width;
                    width = max;
                }
                drawable.addLevel(1, 1, new BitmapDrawable(view.getResources(), bitmap));
                drawable.setLevel(1);
                drawable.setBounds(0, 0, width, height);
                view.setText(view.getText());
            }
        });
        return drawable;
    }
}
