package com.mellevia.teacher.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Highlights a keyword in a text. */
public class KeywordTextUtils {
    /** The text with every occurrence of keyword in the given colour; an empty keyword marks nothing. */
    public static CharSequence matcherSearchTitle(Context context, int colorRes, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (keyword == null || keyword.isEmpty()) return s;
        int color = context.getResources().getColor(colorRes);
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
