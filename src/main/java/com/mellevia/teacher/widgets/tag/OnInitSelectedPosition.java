package com.mellevia.teacher.widgets.tag;

/**
 * Which tags of a FlowTagLayout adapter start selected. FlowTagLayout has no check mode, so it leaves
 * selection to the adapter's own views and does not call this.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
