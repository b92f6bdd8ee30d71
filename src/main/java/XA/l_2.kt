package XA

import aB.b_2

/** Receives what a [g_2] emits: the subscription first, then values, then an error or the end. */
interface l_2<T : Any> {
    fun onSubscribe(d: b_2)

    fun onNext(t: T)

    fun onError(e: Throwable)

    fun onComplete()
}
