package XA

import aB.b_2
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** A stream of values over time, run by RxJava's Observable. */
class g_2<T : Any> internal constructor(internal val source: Observable<T>) {

    /** Runs the work on the given scheduler. */
    fun G(scheduler: Scheduler): g_2<T> = g_2(source.subscribeOn(scheduler))

    /** Delivers the values on the given scheduler. */
    fun x(scheduler: Scheduler): g_2<T> = g_2(source.observeOn(scheduler))

    /** Each value turned into another by the mapper. */
    fun <R : Any> v(mapper: (T) -> R): g_2<R> = g_2(source.map { mapper(it) })

    /** Starts the stream with a handler for each value and one for an error. */
    fun D(onNext: (T) -> Unit, onError: (Throwable) -> Unit): b_2 =
        b_2(source.subscribe({ onNext(it) }, { onError(it) }))

    /** Starts the stream with an observer. */
    fun a(observer: l_2<T>) {
        source.subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) = observer.onSubscribe(b_2(d))
            override fun onNext(t: T) = observer.onNext(t)
            override fun onError(e: Throwable) = observer.onError(e)
            override fun onComplete() = observer.onComplete()
        })
    }

    companion object {
        /** Emits 0 once, after the delay. */
        @JvmStatic
        fun I(delay: Long, unit: TimeUnit): g_2<Long> = g_2(Observable.timer(delay, unit))

        /** Emits 0, 1, 2... one each period. */
        @JvmStatic
        fun t(period: Long, unit: TimeUnit): g_2<Long> = g_2(Observable.interval(period, unit))

        /** A stream whose values the block hands to the emitter when a subscriber starts it. */
        @JvmStatic
        fun <T : Any> j(block: (h_2<T>) -> Unit): g_2<T> = g_2(Observable.create { block(h_2(it)) })

        /** Emits the one value, then ends. */
        @JvmStatic
        fun <T : Any> u(value: T): g_2<T> = g_2(Observable.just(value))

        /** Pairs the values of two streams in order and combines each pair. */
        @JvmStatic
        fun <A : Any, B : Any, R : Any> M(first: g_2<A>, second: g_2<B>, zipper: (A, B) -> R): g_2<R> =
            g_2(Observable.zip(first.source, second.source) { a, b -> zipper(a, b) })
    }
}
