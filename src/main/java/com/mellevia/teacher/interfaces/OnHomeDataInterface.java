/*
 * Callback pair for the home request, reporting either the parsed index data or the failed call
 * with its error.
 */
package com.mellevia.teacher.interfaces;

import com.mellevia.teacher.bean.Mobile;
import com.mellevia.teacher.bean.RespIndex;

import retrofit2.Call;

public interface OnHomeDataInterface {
    void onHomeData(RespIndex respIndex);
    void onError(Call<Mobile<RespIndex>> call, Throwable t);
}
