/*
 * Shows a list of strings one at a time in a TextSwitcher and moves to the next every three
 * seconds with a slide-up animation. The scroll Runnable runs on the view's own message queue,
 * moves index forward and wraps it to 0 after the last text. startAutoScroll adds that Runnable
 * and stopAutoScroll removes it. setTextList replaces the texts and shows the first one without
 * animation, and a tap passes the current index to the listener.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/** Vertical one-line ticker: every few seconds the next text slides up; a tap reports the shown index. */
public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final long INTERVAL_MS = 3000;
    private final ArrayList<String> texts = new ArrayList<>();
    private int index;
    private OnItemClickListener listener;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            // With zero or one text there is nothing to rotate, but the Runnable still posts
            // itself again, so texts set later start scrolling without another start call.
            if (texts.size() > 1) {
                // With three texts the index goes 0, 1, 2, 0.
                index = (index + 1) % texts.size();
                setText(texts.get(index));
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Offsets are fractions of the view's own height: the new text rises from one height below
        // into place, and the old one leaves one height upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !texts.isEmpty()) listener.onItemClick(index);
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(300);
        return a;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setSingleLine();
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setTextColor(0xff333333);
        t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return t;
    }

    public void setTextList(ArrayList<String> list) {
        texts.clear();
        if (list != null) texts.addAll(list);
        index = 0;
        setCurrentText(texts.isEmpty() ? "" : texts.get(0));
    }

    public void startAutoScroll() {
        // Removing first stops a repeated start from queuing a second Runnable, which would double
        // the speed.
        removeCallbacks(scroll);
        postDelayed(scroll, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        removeCallbacks(scroll);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
