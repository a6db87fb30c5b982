/*
 * Static dp-to-pixel converter that passes its value straight to DensityUtils.dp2px.
 */
package com.mellevia.teacher.widgets.smartRefreshLayout.util;

import com.mellevia.teacher.utils.DensityUtils;

/**
 * 尺寸转换：MidaBean 所用的名字，同 DensityUtils
 */
public class DensityUtil {
    public static int dp2px(float dpValue) {
        return DensityUtils.dp2px(dpValue);
    }
}
