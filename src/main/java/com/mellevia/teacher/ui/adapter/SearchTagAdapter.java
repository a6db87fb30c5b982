package com.mellevia.teacher.ui.adapter;

import android.content.Context;

/**
 * The search-history chips: the words of the history, newest first, as FlowTagAdapter shows them.
 */
public class SearchTagAdapter<T> extends FlowTagAdapter<T> {
    public SearchTagAdapter(Context context) {
        super(context);
    }
}
