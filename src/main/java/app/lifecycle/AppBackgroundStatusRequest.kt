/*
 * Sets up the background-status request by attaching AppBackgroundStatusCallback as its response
 * callback.
 */
package app.lifecycle

import request.RequestBuilder

internal object AppBackgroundStatusRequest : (RequestBuilder<Any>) -> Unit {
    override fun invoke(request: RequestBuilder<Any>) {
        request.setCallback(AppBackgroundStatusCallback)
    }
}
