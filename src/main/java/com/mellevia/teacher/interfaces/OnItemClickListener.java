/*
 * Click callback that passes the clicked view and its list position.
 */
package com.mellevia.teacher.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View v, int position);
}
