package network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Runs the app's RequestInterceptors, in order, on each request before it is sent and on its
 * response after; as an OkHttp interceptor it does so for every call of the client.
 */
class RequestProcessor(private val interceptors: List<RequestInterceptor>) : Interceptor {

    fun prepare() {
        interceptors.forEach { it.prepare() }
    }

    fun process(request: Request): Request =
        interceptors.fold(request) { processed, interceptor -> interceptor.intercept(processed) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(process(chain.request()))
        return interceptors.fold(response) { handled, interceptor -> interceptor.handleResponse(handled) }
    }
}
