/*
 * Works like BaseFunc but emits text rather than data: a code other than 200 becomes a
 * BaseException error, and on success it emits the message when flag is false or an empty string
 * when flag is true.
 */
package com.mellevia.base.rx

import com.mellevia.base.common.ResultCode.Companion.SUCCESS
import com.mellevia.teacher.data.protocol.BaseResp
import rx.Observable
import rx.functions.Func1

/**
 * 处理无data的返回.
 */
class BaseFuncNoData<T> : Func1<BaseResp<T>, Observable<String>> {
    override fun call(t: BaseResp<T>): Observable<String> {
        if (t.code != SUCCESS) {
            return Observable.error(BaseException(t.code, t.flag, t.message))
        }
        if (!t.flag) {
            return Observable.just(t.message)
        } else {
            return Observable.just("")
        }

    }

}
