package callback

/** Hears how an IM request ended: its result, the IM's failure code, or an exception. */
interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onFailed(code: Int)

    fun onException(exception: Throwable?)
}
