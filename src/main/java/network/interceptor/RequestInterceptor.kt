/*
 * Hook for rewriting an outgoing OkHttp request and post-processing its response; prepare is a
 * no-op unless overridden.
 */
package network.interceptor

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/**
 * 请求拦截接口，对请求和请求结果做前处理和后处理
 */
interface RequestInterceptor {
    fun prepare() {
    }

    @Throws(IOException::class)
    fun intercept(request: Request): Request

    fun handleResponse(response: Response): Response

}
