/*
 * Adds Rx helpers for the repositories' results. execute subscribes on the io scheduler and
 * delivers on the Android main thread. convert and convertString flatMap BaseResp through BaseFunc
 * and BaseFuncNoData.
 */
package com.mellevia.teacher.ext

import com.mellevia.base.rx.BaseFunc
import com.mellevia.base.rx.BaseFuncNoData
import com.mellevia.base.rx.BaseSubscriber
import com.mellevia.teacher.data.protocol.BaseResp

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.execute(subscriber: BaseSubscriber<T>) {
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
}
fun <T> Observable<BaseResp<T>>.convert(): Observable<T> {
    return flatMap(BaseFunc())
}
/**
 * T is dropped here: whatever BaseResp carries, the resulting stream emits String.
 */
fun <T> Observable<BaseResp<T>>.convertString(): Observable<String> {
    return flatMap(BaseFuncNoData())
}

/** The callers' plain-function forms of the three extensions above. */
@JvmName("executeOn")
fun <T> execute(observable: Observable<T>, subscriber: BaseSubscriber<T>) = observable.execute(subscriber)

/**
 * Without JvmName, each extension and its plain form would compile to the same static JVM
 * signature in this file's class and clash.
 */
@JvmName("convertOf")
fun <T> convert(observable: Observable<BaseResp<T>>): Observable<T> = observable.convert()

@JvmName("convertStringOf")
fun <T> convertString(observable: Observable<BaseResp<T>>): Observable<String> = observable.convertString()
