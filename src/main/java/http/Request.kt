package http

import com.obrovan.base.network.legacy.bean.ResponseWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Why an answered request did not succeed: the envelope's code (the HTTP status when there is no
 * envelope), its error text, and its msg as the detail.
 */
class RequestError(val code: Int, val error: String?, val errorDetail: String?) {
    val errcode: Int get() = code
}

/**
 * The callbacks of one [request]: a success (HTTP 2xx with envelope code 0) goes to onResponse and
 * onSuccess with the envelope's data; any other answer to onError, onApiError and failure; a
 * request that got no answer to onFailure, onException and failure. onResult hears every outcome
 * (the data, the RequestError or the Throwable).
 */
class RequestCallbacks<T> {
    internal var response: ((Call<ResponseWrapper<T>>, T?) -> Unit)? = null
    internal var success: ((Call<ResponseWrapper<T>>, T?) -> Unit)? = null
    internal var error: ((Call<ResponseWrapper<T>>, RequestError?) -> Unit)? = null
    internal var apiError: ((Call<ResponseWrapper<T>>, RequestError?) -> Unit)? = null
    internal var noAnswer: ((Call<ResponseWrapper<T>>, Throwable) -> Unit)? = null
    internal var exception: ((Call<ResponseWrapper<T>>, Throwable) -> Unit)? = null
    internal var anyFailure: ((Call<ResponseWrapper<T>>, Any?) -> Unit)? = null
    internal var result: ((Call<ResponseWrapper<T>>, Any?) -> Unit)? = null

    fun onResponse(block: (Call<ResponseWrapper<T>>, T?) -> Unit) { response = block }
    fun onSuccess(block: (Call<ResponseWrapper<T>>, T?) -> Unit) { success = block }
    fun onError(block: (Call<ResponseWrapper<T>>, RequestError?) -> Unit) { error = block }
    fun onApiError(block: (Call<ResponseWrapper<T>>, RequestError?) -> Unit) { apiError = block }
    fun onFailure(block: (Call<ResponseWrapper<T>>, Throwable) -> Unit) { noAnswer = block }
    fun onException(block: (Call<ResponseWrapper<T>>, Throwable) -> Unit) { exception = block }
    /** onException under the name other callers give it. */
    fun onThrowable(block: (Call<ResponseWrapper<T>>, Throwable) -> Unit) = onException(block)
    fun failure(block: (Call<ResponseWrapper<T>>, Any?) -> Unit) { anyFailure = block }
    fun onResult(block: (Call<ResponseWrapper<T>>, Any?) -> Unit) { result = block }
}

/**
 * Sends the request in the background and hands its outcome to the callbacks [init] sets.
 */
fun <T> Call<ResponseWrapper<T>>.request(init: RequestCallbacks<T>.() -> Unit) =
    send(RequestCallbacks<T>().apply(init)) { it() }

/** [request] with the error toast flag of the callers that pass one; errors are left to the callbacks. */
@Suppress("UNUSED_PARAMETER")
fun <T> Call<ResponseWrapper<T>>.request(showErrorToast: Boolean, init: RequestCallbacks<T>.() -> Unit) = request(init)

/**
 * Sends the request; [deliver] runs each outcome's callbacks (on the thread it picks).
 */
internal fun <T> Call<ResponseWrapper<T>>.send(callbacks: RequestCallbacks<T>, deliver: (() -> Unit) -> Unit) {
    enqueue(object : Callback<ResponseWrapper<T>> {
        override fun onResponse(call: Call<ResponseWrapper<T>>, response: Response<ResponseWrapper<T>>) = deliver {
            val body = response.body()
            if (response.isSuccessful && body != null && body.code == 0) {
                callbacks.response?.invoke(call, body.data)
                callbacks.success?.invoke(call, body.data)
                callbacks.result?.invoke(call, body.data)
            } else {
                val error = RequestError(body?.code ?: response.code(), body?.error ?: body?.msg ?: response.message(), body?.msg)
                callbacks.error?.invoke(call, error)
                callbacks.apiError?.invoke(call, error)
                callbacks.anyFailure?.invoke(call, error)
                callbacks.result?.invoke(call, error)
            }
        }

        override fun onFailure(call: Call<ResponseWrapper<T>>, t: Throwable) = deliver {
            callbacks.noAnswer?.invoke(call, t)
            callbacks.exception?.invoke(call, t)
            callbacks.anyFailure?.invoke(call, t)
            callbacks.result?.invoke(call, t)
        }
    })
}
