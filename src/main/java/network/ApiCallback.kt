package network

/** Told of an enqueued ApiCall's answer, or of the failure that kept it from one. */
interface ApiCallback<T> {
    fun onResponse(call: ApiCall<T>, response: ApiResponse<T>)

    fun onFailure(call: ApiCall<T>, t: Throwable)
}
