package app.net.callback

import app.net.call.Call
import app.net.call.Response

/**
 * HTTP 请求回调
 */
interface CallCallback {
    /**
     * 请求成功
     */
    fun onResponse(call: Call, response: Response) {}

    /**
     * 请求失败
     */
    fun onFailure(call: Call, throwable: Throwable) {}

    /**
     * 请求被取消
     */
    fun onCancel(call: Call) {}
}
