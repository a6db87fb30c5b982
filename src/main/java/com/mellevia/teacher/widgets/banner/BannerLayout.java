/*
 * RelativeLayout holding a ViewPager and, above its bottom edge, a row of dots, both built in the
 * constructor. With two or more banners, setLoopData gives the pager an adapter with a very large
 * page count and starts in the middle, so swipes and auto-advance can go either way for a long
 * time while position % size picks the banner. The next Runnable is added by startLoop and removed
 * by stopLoop or on detach, and it moves one page every loop_ms. Every page change updates the
 * dots and the optional background container. scaleAnimation must be set before initializeData,
 * which reads it once.
 */
package com.mellevia.teacher.widgets.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.mellevia.teacher.bean.RespBanner;
import com.mellevia.teacher.widgets.banner.listener.OnBannerItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Endless image banner: a ViewPager of ImageViews filled by the OnDefaultImageViewLoader, moving on every
 * loop_ms while looping, with a row of dots and a tap listener.
 */
public class BannerLayout extends RelativeLayout {
    private IndicatorLocation indicatorLocation = IndicatorLocation.Center;
    private LoopStyle loop_style = LoopStyle.Empty;
    private int loop_ms = 3000;
    private int loop_duration = 800;
    private boolean scaleAnimation;
    private BannerBgContainer bannerBgContainer;
    private OnBannerItemClickListener clickListener;
    private OnDefaultImageViewLoader imageLoader;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final ArrayList<RespBanner> data = new ArrayList<>();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one banner nothing moves, but the Runnable keeps posting itself, so data set
            // later starts moving.
            if (data.size() > 1) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            postDelayed(this, loop_ms);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    /** Applies the settings made before it: switch duration and scale effect. */
    public void initializeData(Context context) {
        dots.setGravity(Gravity.CENTER_HORIZONTAL);
        try {
            // Reflection swaps the pager's private scroller for one that ignores the duration
            // ViewPager asks for and uses loop_duration, so both swipes and auto-advance take that
            // long.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(pager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, loop_duration);
                }
            });
        } catch (Exception ignored) {
            // keeps ViewPager's own switch duration
        }
        // Pages shrink linearly as they move from the centre: position 0.5 gives scale 0.95, and a
        // page a full width or more away stays at 0.9. When scaling is off, a null transformer
        // removes any earlier one.
        pager.setPageTransformer(false, !scaleAnimation ? null : new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1f - 0.1f * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void setLoopData(ArrayList<RespBanner> banners) {
        data.clear();
        if (banners != null) data.addAll(banners);
        dots.removeAllViews();
        // No dots are made for zero or one banner, because the loop condition fails at once.
        for (int i = 0; data.size() > 1 && i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new BannerAdapter());
        // Starts at size * 5000, half of the adapter's size * 10000 pages. For example, 3 banners
        // begin at page 15000, which is banner 0, with 15000 pages of room each way.
        int start = data.size() > 1 ? data.size() * 5000 : 0;
        pager.setCurrentItem(start, false);
        showIndex(start);
    }

    public void startLoop() {
        // Removing first stops repeated starts from stacking Runnables.
        removeCallbacks(next);
        postDelayed(next, loop_ms);
    }

    public void stopLoop() {
        removeCallbacks(next);
    }

    /** A banner taken off the screen for good (its page closed) moves no more. */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void showIndex(int position) {
        // Keeps the modulo below from dividing by zero when there are no banners.
        if (data.isEmpty()) return;
        // With 3 banners, page 15002 maps to banner 2.
        int index = position % data.size();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A new oval drawable per dot on each change: white for the current banner,
            // half-transparent white for the rest.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == index ? 0xffffffff : 0x80ffffff);
            dots.getChildAt(i).setBackground(d);
        }
        if (bannerBgContainer != null) bannerBgContainer.select(index);
    }

    private int dp(int v) {
        // Converts dp to px rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives
        // 5.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Two or more banners get size * 10000 virtual pages. Zero or one banner gets the real
            // count, so a single banner cannot be swiped.
            return data.size() > 1 ? data.size() * 10000 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual page back to a banner. The index is captured so a tap reports the
            // banner, not the virtual page.
            final int index = position % data.size();
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) imageLoader.onLoadImageView(image, data.get(index).getApp_banner_img_url());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onBannerClick(index, data);
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnLoadImageViewListener(OnDefaultImageViewLoader loader) {
        imageLoader = loader;
    }

    public IndicatorLocation getIndicatorLocation() {
        return indicatorLocation;
    }

    public void setIndicatorLocation(IndicatorLocation indicatorLocation) {
        this.indicatorLocation = indicatorLocation;
    }

    public LoopStyle getLoop_style() {
        return loop_style;
    }

    public void setLoop_style(LoopStyle loop_style) {
        this.loop_style = loop_style;
    }

    public int getLoop_ms() {
        return loop_ms;
    }

    public void setLoop_ms(int loop_ms) {
        this.loop_ms = loop_ms;
    }

    public int getLoop_duration() {
        return loop_duration;
    }

    /**
     * The replaced scroller reads this on every scroll, so a change works without calling
     * initializeData again, but only if the reflection step succeeded.
     */
    public void setLoop_duration(int loop_duration) {
        this.loop_duration = loop_duration;
    }

    public boolean isScaleAnimation() {
        return scaleAnimation;
    }

    /**
     * Read only in initializeData, so a change made after that call has no effect until it runs
     * again.
     */
    public void setScaleAnimation(boolean scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    public BannerBgContainer getBannerBgContainer() {
        return bannerBgContainer;
    }

    /** Also shows the background of the banner now on screen. */
    public void setBannerBgContainer(BannerBgContainer container) {
        bannerBgContainer = container;
        // getCurrentItem returns a virtual page; showIndex reduces it modulo the banner count.
        showIndex(pager.getCurrentItem());
    }
}
