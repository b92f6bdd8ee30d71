package requests

import android.os.Handler
import android.os.Looper
import com.obrovan.core.common.api.ApiResult
import network.ApiCall
import network.ApiCallback
import network.ApiResponse
import toast.ToastHelper

/** The callbacks of one [enqueueResult], each run on the main thread. */
class ResultCallbacks<T> {
    internal var success: ((ApiCall<T>, T?) -> Unit)? = null
    internal var error: ((ApiCall<T>, ApiResult?) -> Unit)? = null
    internal var failure: ((ApiCall<T>, Throwable?) -> Unit)? = null

    fun onSuccess(block: (ApiCall<T>, T?) -> Unit) { success = block }
    fun onError(block: (ApiCall<T>, ApiResult?) -> Unit) { error = block }
    fun onFailure(block: (ApiCall<T>, Throwable?) -> Unit) { failure = block }
}

/**
 * Sends the request: a success (code 0) goes to onSuccess with its data, any other answer to
 * onError with its code and text, a request that got no answer to onFailure. With showErrorToast
 * the error text is also shown as a toast.
 */
fun <T> ApiCall<T>.enqueueResult(showErrorToast: Boolean = true, init: ResultCallbacks<T>.() -> Unit) {
    val callbacks = ResultCallbacks<T>().apply(init)
    val main = Handler(Looper.getMainLooper())
    enqueue(object : ApiCallback<T> {
        override fun onResponse(call: ApiCall<T>, response: ApiResponse<T>) {
            main.post {
                if (response.isSuccess) {
                    callbacks.success?.invoke(call, response.getData())
                } else {
                    val result = ApiResult().apply {
                        code = response.getCode()
                        error = response.errorMessage
                        errorDetail = response.errorMessage
                    }
                    if (showErrorToast) ToastHelper.show(result.errorDetail)
                    callbacks.error?.invoke(call, result)
                }
            }
        }

        override fun onFailure(call: ApiCall<T>, t: Throwable) {
            main.post { callbacks.failure?.invoke(call, t) }
        }
    })
}
