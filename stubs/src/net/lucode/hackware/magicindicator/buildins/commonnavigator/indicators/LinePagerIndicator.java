// Stand-in for MagicIndicator's LinePagerIndicator: a line at the bottom under the current title, sliding with the page offset.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Draws a 3dp bar under the title content, its ends interpolated between the current and next
 * title by the scroll offset; unlike MagicIndicator, the mode is never consulted and the color
 * jumps per page instead of blending.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the title's content (its text). */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private int mode = MODE_WRAP_CONTENT;
    private int[] colors = new int[0];
    private ViewGroup titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Color i is used under page i (cycling). */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void setTitleContainer(ViewGroup titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position < 0 || position >= titles.getChildCount()) return;
        int next = Math.min(position + 1, titles.getChildCount() - 1);
        float left = edge(position, true) + (edge(next, true) - edge(position, true)) * positionOffset;
        float right = edge(position, false) + (edge(next, false) - edge(position, false)) * positionOffset;
        if (colors.length > 0) paint.setColor(colors[position % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private int edge(int index, boolean left) {
        View title = titles.getChildAt(index);
        IPagerTitleView t = (IPagerTitleView) title;
        return title.getLeft() + (left ? t.getContentLeft() : t.getContentRight());
    }
}
