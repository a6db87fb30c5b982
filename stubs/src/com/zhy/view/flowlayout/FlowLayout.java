// Stand-in for the flowlayout library's com.zhy.view.flowlayout.FlowLayout (not served): the app's own flow layout, children left to right in wrapping rows.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.mellevia.teacher.widgets.tag.FlowTagLayout;

public class FlowLayout extends FlowTagLayout {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
