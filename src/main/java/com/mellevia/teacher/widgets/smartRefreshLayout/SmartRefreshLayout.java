/*
 * Pull-to-refresh and load-more container. One content child is laid out normally, while a header
 * sits just above the top edge and a footer just below the bottom edge; both are built by static
 * creators in the constructor. A downward drag at the content's top becomes a spinner offset that
 * translates every child. dispatchTouchEvent and a view-tree scroll listener start loading when
 * the content is at its bottom. A single RefreshState field gates everything: new actions start
 * only from None, and finishRefresh or finishLoadMore must be called to return there.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mellevia.teacher.widgets.smartRefreshLayout.api.DefaultRefreshFooterCreator;
import com.mellevia.teacher.widgets.smartRefreshLayout.api.DefaultRefreshHeaderCreator;
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshFooter;
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshHeader;
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshKernel;
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout;
import com.mellevia.teacher.widgets.smartRefreshLayout.constant.RefreshState;
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnLoadMoreListener;
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshListener;
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener;
import com.mellevia.teacher.utils.DensityUtils;
import com.mellevia.teacher.widgets.smartRefreshLayout.util.DesignUtil;

/**
 * 下拉刷新、上拉加载布局。XML 中包裹一个内容视图；Header 在内容上方，Footer 在内容下方，
 * 由全局 Creator 创建。内容到顶时下拉超过 Header 高度松手即刷新；内容到底时上拉（或开启
 * 自动加载时列表滚到底）即加载更多；finishRefresh / finishLoadMore 收回。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    /**
     * Only the constructor reads these, so they must be set before a layout is inflated; layouts
     * built earlier get no header or footer.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * A fixed 60dp: this is both the pull distance that arms a refresh and the offset held while
     * refreshing. At density 3 it is 180px.
     */
    private final int mHeaderHeight = DensityUtils.dp2px(60);
    private final int mFooterHeight = DensityUtils.dp2px(60);
    private final int mTouchSlop;
    private View mContent, mHeaderView, mFooterView;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mPrimaryColor;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mEnableAutoLoadMore = true;
    /**
     * Set by the DesignUtil callback in onFinishInflate, and checked alongside the public enable
     * flags.
     */
    private boolean mContentCanRefresh = true, mContentCanLoadMore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    /**
     * Current offset in pixels applied to every child: positive reveals the header, negative
     * reveals the footer, and 0 is rest.
     */
    private int mSpinner;
    private float mDownX, mDownY;
    private boolean mDragging;
    /**
     * The single offset animation; each new animation or drag start cancels it, so only one writer
     * moves mSpinner at a time.
     */
    private ValueAnimator mAnimator;

    /** 开启自动加载时，内容滚动到底部就开始加载更多 */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = () -> {
        // Fires on any scroll in the window's view tree, so the flags and visibility are
        // re-checked every time.
        if (mEnableAutoLoadMore && canLoadMore() && isShown()) {
            // Probes the content's centre. The content must be scrolled away from its top yet
            // unable to go further down, which means it sits at its bottom. Content that fits
            // without scrolling fails the first test, so it never auto-loads this way.
            float x = mContent.getWidth() / 2f, y = mContent.getHeight() / 2f;
            if (canScroll(mContent, -1, x, y) && !canScroll(mContent, 1, x, y)) startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added here, before inflation adds the XML children, so header and footer take the first
        // child slots; onFinishInflate has to skip them.
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(context, this);
            mHeaderView = mHeader.getView();
            addView(mHeaderView, LayoutParams.MATCH_PARENT, mHeaderHeight);
        }
        if (sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(context, this);
            mFooterView = mFooter.getView();
            addView(mFooterView, LayoutParams.MATCH_PARENT, mFooterHeight);
        }
        applyPrimaryColor();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child that is neither header nor footer; the loop stops as soon as
        // content is found.
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) mContent = child;
        }
        if (mContent != null) {
            DesignUtil.checkCoordinatorLayout(mContent, this, (enableRefresh, enableLoadMore) -> {
                mContentCanRefresh = enableRefresh;
                mContentCanLoadMore = enableLoadMore;
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached; detaching removes the listener before calling super.
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is the content's measured size plus padding; header and footer add nothing.
        // Example: 300x500px content with 10px padding on every side measures 320x520 under
        // wrap_content.
        int w = getPaddingLeft() + getPaddingRight(), h = getPaddingTop() + getPaddingBottom();
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            w += mContent.getMeasuredWidth();
            h += mContent.getMeasuredHeight();
        }
        w = resolveSize(w, widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        if (mHeaderView != null) mHeaderView.measure(ws, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        if (mFooterView != null) mFooterView.measure(ws, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        }
        // The header's bottom touches the top edge and the footer's top touches the bottom edge,
        // so both stay out of view until moveSpinner translates them in.
        if (mHeaderView != null) mHeaderView.layout(0, -mHeaderHeight, r - l, 0);
        if (mFooterView != null) mFooterView.layout(0, b - t, r - l, b - t + mFooterHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // 列表滚动时会禁止父布局拦截，所以在这里检查：手指上滑且内容已到底部时加载更多
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() < mDownY - mTouchSlop && canLoadMore()
                && !canScroll(mContent, 1, ev.getX() - mContent.getLeft(), ev.getY() - mContent.getTop())) {
            // canLoadMore is checked before canScroll and includes mContent != null, so missing
            // content is never probed. Once loading starts, the state is Loading, so later moves
            // in the same gesture do not restart it.
            startLoadMore();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once track sees a header drag begin, which takes the rest of the gesture
        // from the child.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            track(ev);
            // While not dragging, the layout claims ACTION_DOWN only when a refresh or load could
            // follow, so it keeps receiving the moves that may start a drag.
            return mDragging || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && (canRefresh() || canLoadMore()));
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The spinner is half the finger travel from the rebased anchor, and never
                // negative. Example: with a 180px header, 400px of travel gives 200 and
                // ReleaseToRefresh; dropping back to 300px gives 150 and PullDownToRefresh.
                int spinner = Math.max(0, (int) ((ev.getY() - mDownY) / 2));
                setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                moveSpinner(spinner);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // UP or CANCEL while in ReleaseToRefresh starts a refresh; any other release
                // resets to None and animates back to 0.
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
                break;
        }
        return true;
    }

    /**
     * 记录按下位置；向下滑动超过阈值且内容已到顶时开始拖动 Header。
     */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && mContent != null) {
            float dy = ev.getY() - mDownY;
            // A drag starts only for a mostly vertical downward move beyond the slop, when refresh
            // is allowed and the content under the down point cannot scroll up.
            if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && canRefresh()
                    && !canScroll(mContent, -1, mDownX - mContent.getLeft(), mDownY - mContent.getTop())) {
                if (mAnimator != null) mAnimator.cancel();
                // Rebases the anchor so the drag continues from the current mSpinner instead of
                // jumping by the slop. Example: with mSpinner 0 and y 530, a later move to 560
                // gives a spinner of 15.
                mDownY = ev.getY() - mSpinner * 2;
                mDragging = true;
            }
        }
        return mDragging;
    }

    /** 触点 (x, y) 下的视图（含子视图）能否向 direction 方向（-1 向上，1 向下）继续滚动 */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Scans children from last to first, that is, top-drawn first. The point is converted
            // into each child's space using the parent's scroll and the child's position and
            // translation, and only visible children containing it are searched.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canRefresh() {
        // Requiring None means no pull starts during a refresh, a load, or a drag already under
        // way.
        return mState == RefreshState.None && mEnableRefresh && mContentCanRefresh;
    }

    private boolean canLoadMore() {
        // Also needs a load-more listener, which only setOnRefreshLoadMoreListener supplies.
        return mState == RefreshState.None && mEnableLoadMore && mLoadMoreListener != null && mContentCanLoadMore && mContent != null;
    }

    private void startRefresh() {
        // The state changes first, then the offset animates to the header height, which keeps the
        // header shown until finishRefresh.
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        // Repeated states are dropped, so the constant MOVE updates notify only on real
        // transitions; header and footer each receive every transition.
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        // Runs for 250ms, starting from wherever the spinner currently is.
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /** Header、内容、Footer 一起平移 spinner 像素（正数下移露出 Header，负数上移露出 Footer） */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        // Only translation changes; the children's laid-out positions stay fixed.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
    }

    private void applyPrimaryColor() {
        // 0 means setPrimaryColorsId has not run yet, so the constructor's call changes nothing.
        if (mPrimaryColor == 0) return;
        if (mHeaderView != null) mHeaderView.setBackgroundColor(mPrimaryColor);
        if (mFooterView != null) mFooterView.setBackgroundColor(mPrimaryColor);
    }

    @Override
    public void setPrimaryColorsId(@ColorRes int... primaryColorId) {
        // Only the first id is used, and an empty argument list is ignored.
        if (primaryColorId.length > 0) {
            mPrimaryColor = ContextCompat.getColor(getContext(), primaryColorId[0]);
            applyPrimaryColor();
        }
    }

    @Override
    public void setEnableNestedScroll(boolean enabled) {
        // Only toggles View's nested-scrolling flag; nothing else in this class reads it.
        setNestedScrollingEnabled(enabled);
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** 列表惯性滚动到底部时是否自动加载更多 */
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** 同时设置刷新与加载监听；加载更多在有加载监听且未被 setEnableLoadMore(false) 关闭时可用 */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    /** 自动刷新：布局就绪后展开 Header 并回调 onRefresh */
    public void autoRefresh() {
        // canRefresh is checked when the posted task runs, so a call made while busy is dropped.
        post(() -> {
            if (canRefresh()) startRefresh();
        });
    }

    public void finishRefresh() {
        // Acts only in the matching state, so a call during a load, or a repeated call, does
        // nothing.
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    public void finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }
}
