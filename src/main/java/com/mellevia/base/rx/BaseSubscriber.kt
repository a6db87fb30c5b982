/*
 * Base Rx subscriber that hides the view's loading state when the stream completes or fails, and
 * passes only BaseException messages to the view's onError; onNext only logs.
 */
package com.mellevia.base.rx

import com.mellevia.teacher.presenter.base.view.IBaseView
import rx.Subscriber

open class BaseSubscriber<T> (val baseView: IBaseView) : Subscriber<T>(){
    override fun onCompleted() {
        println("BaseSubscriber ===> onCompleted")
        baseView.hideLoading()
    }

    override fun onNext(t: T) {
        println("BaseSubscriber ===> onNext")
    }

    override fun onError(e: Throwable?) {
        println("BaseSubscriber ===> onError")
        baseView.hideLoading()
        if (e is BaseException) {
            baseView.onError(e.msg)
        }
    }
}
