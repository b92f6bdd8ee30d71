package XA

import io.reactivex.ObservableEmitter

/** Hands values, an error or the end to the subscribers of a [g_2] made by g_2.j. */
class h_2<T : Any> internal constructor(private val emitter: ObservableEmitter<T>) {

    fun onNext(value: T) {
        emitter.onNext(value)
    }

    fun onError(error: Throwable) {
        emitter.onError(error)
    }

    fun onComplete() {
        emitter.onComplete()
    }
}
