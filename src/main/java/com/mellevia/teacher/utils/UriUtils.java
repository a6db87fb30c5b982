package com.mellevia.teacher.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads image addresses out of the course-detail content. */
public class UriUtils {
    private static final Pattern SRC = Pattern.compile("src=\"[^\"]*\"");

    /**
     * The src="..." attribute of the first img tag in the content; a bare image address counts as
     * its own src. Null when the content holds no image.
     */
    public static String getImgStr(String content) {
        if (content == null) return null;
        Matcher m = SRC.matcher(content);
        if (m.find()) return m.group();
        return content.startsWith("http") && !content.contains("<") ? "src=\"" + content + "\"" : null;
    }
}
