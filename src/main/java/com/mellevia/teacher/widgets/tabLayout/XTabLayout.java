/*
 * Horizontal strip of tabs in which each Tab wraps a FrameLayout holding a centred 15sp TextView.
 * Each is added with zero width and weight 1, so all tabs share the width equally. The selected
 * field holds the selection: selectTab updates it, pushes selected state to every tab view,
 * redraws, and notifies listeners in order. dispatchDraw then paints a 2dp bar under the selected
 * view. addTab selects the first tab straight away, so listeners added afterwards miss that first
 * onTabSelected.
 */
package com.mellevia.teacher.widgets.tabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of equal-width tabs with a line under the selected one. Like TabLayout, the first tab added is
 * selected, and a tap selects a tab (unselected callbacks go before selected ones).
 */
public class XTabLayout extends LinearLayout {
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private Tab selected;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xff11a665);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // The position is the list index at insertion; since tabs are only ever appended or
        // cleared together, it stays equal to the tab's index.
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Also selects again after removeAllTabs, because that cleared selected.
        if (selected == null) selectTab(tab);
    }

    public Tab getTabAt(int index) {
        return tabs.get(index);
    }

    public void removeAllTabs() {
        removeAllViews();
        tabs.clear();
        // Clears the selection without any onTabUnselected callback, and keeps the listeners.
        selected = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void selectTab(Tab tab) {
        // Tapping the already selected tab fires only onTabReselected.
        if (tab == selected) {
            for (OnTabSelectedListener l : listeners) l.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        // setSelected on each FrameLayout also reaches its children, so text or custom views can
        // use selected-state drawables.
        for (Tab t : tabs) t.view.setSelected(t == tab);
        invalidate();
        if (old != null) for (OnTabSelectedListener l : listeners) l.onTabUnselected(old);
        for (OnTabSelectedListener l : listeners) l.onTabSelected(tab);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            View v = selected.view;
            // A 2dp bar along the bottom edge from the selected view's left to its right; at
            // density 3 it is 6px. It is drawn after the children so it sits on top.
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(v.getLeft(), getHeight() - h, v.getRight(), getHeight(), indicatorPaint);
        }
    }

    public class Tab {
        private final FrameLayout view;
        private final TextView textView;
        private View customView;
        private int position;

        Tab() {
            view = new FrameLayout(getContext());
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        /** Replaces the tab's text with the inflated layout. */
        public Tab setCustomView(@LayoutRes int layoutId) {
            // Inflated against the frame for layout params but not attached. The text view is then
            // removed, so a later setText changes nothing on screen.
            customView = LayoutInflater.from(getContext()).inflate(layoutId, view, false);
            view.removeAllViews();
            view.addView(customView);
            // Brings the new view in line with the current selection, since earlier setSelected
            // calls reached only the old children.
            customView.setSelected(this == selected);
            return this;
        }

        public View getCustomView() {
            // Null until setCustomView is called.
            return customView;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
