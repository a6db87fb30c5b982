package com.mellevia.teacher.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads image addresses out of the course-detail content. */
public class UriUtils {
    private static final Pattern SRC = Pattern.compile("src=\"[^\"]*\"");

    /** The src="..." attribute of the first img tag in the content; null when it holds none. */
    public static String getImgStr(String content) {
        Matcher m = SRC.matcher(content);
        return m.find() ? m.group() : null;
    }
}
