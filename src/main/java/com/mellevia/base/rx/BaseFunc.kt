/*
 * Unwraps a BaseResp into an Observable: any code other than 200 becomes a BaseException error,
 * and otherwise only the data is emitted.
 */
package com.mellevia.base.rx

import com.mellevia.base.common.ResultCode.Companion.SUCCESS
import com.mellevia.teacher.data.protocol.BaseResp
import rx.Observable
import rx.functions.Func1

/**
 * 判断返回数据，作处理，外部直接使用data.
 */
class BaseFunc<T> : Func1<BaseResp<T>, Observable<T>> {
    override fun call(t: BaseResp<T>): Observable<T> {
        if (t.code != SUCCESS) {
            return Observable.error(BaseException(t.code, t.flag, t.message))
        }
        return Observable.just(t.data)
    }

}
