/*
 * Click callback that passes the child view, its list position and a caller-defined type code.
 */
package com.mellevia.teacher.interfaces;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemClickListener(View v, int position, int type);
}
