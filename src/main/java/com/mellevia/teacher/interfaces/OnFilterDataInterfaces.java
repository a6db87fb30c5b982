/*
 * Callback pair for a filter request, reporting either the parsed result with a type string or the
 * failed Retrofit call with its error.
 */
package com.mellevia.teacher.interfaces;

import com.mellevia.teacher.bean.Mobile;
import com.mellevia.teacher.bean.RespFilter;

import retrofit2.Call;

public interface OnFilterDataInterfaces {
    void onFilterData(RespFilter data, String type);
    void onError(Call<Mobile<RespFilter>> call, Throwable t);
}
