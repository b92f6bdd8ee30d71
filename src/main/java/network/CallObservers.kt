/*
 * An OkHttp interceptor that reports each call's outcome to a copy-on-write list of callbacks.
 * Callbacks can be added or removed from any thread while calls iterate over a snapshot. A failure
 * is reported and then rethrown, so the call's own caller still sees it.
 */
package network

import app.net.call.Call
import app.net.callback.CallCallback
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/** Tells the registered callbacks of each finished call of the app's API client: answered, failed or cancelled. */
object CallObservers : Interceptor {
    private val callbacks = CopyOnWriteArrayList<CallCallback>()

    fun addCallback(callback: CallCallback) {
        // addIfAbsent keeps a callback registered only once, so adding it twice doesn't report
        // each call twice.
        callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: CallCallback) {
        callbacks.remove(callback)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val call = Call(chain.request())
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            // An IOException on a cancelled call counts as a cancel, not as a failure.
            if (chain.call().isCanceled()) callbacks.forEach { it.onCancel(call) } else callbacks.forEach { it.onFailure(call, e) }
            throw e
        }
        callbacks.forEach { it.onResponse(call, app.net.call.Response(response.code)) }
        return response
    }
}
