package network.dispatch

import okhttp3.Dispatcher
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the calls of the app's OkHttp clients; clear cancels every call in flight. */
class RequestDispatcher {
    private val dispatchers = CopyOnWriteArrayList<Dispatcher>()

    /** The dispatcher of a newly built client. */
    fun newDispatcher(): Dispatcher = Dispatcher().also { dispatchers += it }

    fun clear() {
        dispatchers.forEach { it.cancelAll() }
        dispatchers.clear()
    }
}
