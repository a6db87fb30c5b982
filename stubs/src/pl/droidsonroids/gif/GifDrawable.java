// Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable: its native decoder cannot load here, so it shows the image's first frame as a plain drawable.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    private final Drawable frame;

    GifDrawable(Drawable frame) {
        this.frame = frame;
    }

    public void start() {
        invalidateSelf();
    }

    public void stop() {
    }

    /** Only one still frame is shown, so there is no loop to count. */
    public void setLoopCount(int loopCount) {
    }

    /** Rewinds to the first frame, which is the one shown. */
    public void reset() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        frame.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        frame.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return frame.getOpacity();
    }
}
