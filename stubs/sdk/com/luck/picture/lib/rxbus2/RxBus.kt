// Stand-in for PictureSelector's in-process event bus, on RxJava 2: post hands an event to every
// subscriber of its type.
package com.luck.picture.lib.rxbus2

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T : Any> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = default
    }
}
