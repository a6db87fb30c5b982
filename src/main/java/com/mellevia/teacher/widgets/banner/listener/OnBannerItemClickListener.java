/*
 * Callback that receives a banner index together with the whole banner list.
 */
package com.mellevia.teacher.widgets.banner.listener;

import com.mellevia.teacher.bean.RespBanner;

import java.util.ArrayList;

public interface OnBannerItemClickListener {
    void onBannerClick(int index, ArrayList<RespBanner> banners);
}
