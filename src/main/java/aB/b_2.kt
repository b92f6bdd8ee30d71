package aB

import io.reactivex.disposables.Disposable

/** A running subscription: c() tells whether it has been disposed, dispose() ends it. */
class b_2 internal constructor(private val disposable: Disposable) {

    fun c(): Boolean = disposable.isDisposed

    fun dispose() {
        disposable.dispose()
    }
}
