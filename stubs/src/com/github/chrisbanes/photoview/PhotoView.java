// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView (not served): an ImageView showing the whole picture, without pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
