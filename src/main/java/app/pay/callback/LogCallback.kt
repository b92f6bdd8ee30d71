package app.pay.callback

/**
 * Receives the payment SDKs' metric events (an event name and its string parameters) for
 * upload; PayManager hands one to every pay module. log is the same call under the name the
 * metric collectors use.
 */
interface LogCallback {
    fun onEvent(event: String, params: Map<String, String>)

    fun log(event: String, params: Map<String, String>) = onEvent(event, params)
}
