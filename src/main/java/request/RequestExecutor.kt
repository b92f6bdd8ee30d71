package request

import com.obrovan.base.network.legacy.bean.ResponseWrapper
import http.RequestCallbacks
import http.send
import retrofit2.Call
import tasks.TaskRunner

/**
 * Sends requests with http's callbacks. With [backgroundPool] the callbacks run on TaskRunner's
 * background threads, else where Retrofit delivers them (the main thread on a device).
 */
object RequestExecutor {

    fun <T> request(
        call: Call<ResponseWrapper<T>>,
        backgroundPool: Boolean = true,
        init: RequestCallbacks<T>.() -> Unit
    ) = execute(call, backgroundPool, initRequest = init)

    /**
     * [callback] hears every outcome, as onResult does.
     */
    fun <T> execute(
        call: Call<ResponseWrapper<T>>,
        backgroundPool: Boolean = true,
        callback: ((Call<ResponseWrapper<T>>, Any?) -> Unit)? = null,
        initRequest: RequestCallbacks<T>.() -> Unit = {}
    ) {
        val callbacks = RequestCallbacks<T>().apply(initRequest)
        if (callback != null) callbacks.onResult(callback)
        call.send(callbacks) { deliver -> if (backgroundPool) TaskRunner.execute(deliver) else deliver() }
    }
}
