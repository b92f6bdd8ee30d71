package network.dispatch

import okhttp3.Dispatcher

/** The dispatcher the app's OkHttp clients share; clear cancels every call in flight. */
class RequestDispatcher {
    val okHttpDispatcher = Dispatcher()

    fun clear() {
        okHttpDispatcher.cancelAll()
    }
}
