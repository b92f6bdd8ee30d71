package network.call

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The handlers a call's [async] block sets; a handler left unset ignores its outcome. */
class CallHandlers<T> {
    internal var failure: (Call<T>, Throwable) -> Unit = { _, _ -> }
    internal var response: (Call<T>, Response<T>) -> Unit = { _, _ -> }

    fun onFailure(handler: (Call<T>, Throwable) -> Unit) {
        failure = handler
    }

    fun onResponse(handler: (Call<T>, Response<T>) -> Unit) {
        response = handler
    }
}

/** Runs the call in the background (written from RecommendTrackerImpl, its caller: in no file) and hands its outcome to the block's handlers. */
fun <T> Call<T>.async(block: CallHandlers<T>.() -> Unit) {
    val handlers = CallHandlers<T>().apply(block)
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = handlers.response(call, response)

        override fun onFailure(call: Call<T>, t: Throwable) = handlers.failure(call, t)
    })
}
