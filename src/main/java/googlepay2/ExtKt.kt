/*
 * Reports a payment failure to the callback on the main dispatcher, with a new PayResult built
 * from the result's orderId and productIds.
 */
package googlepay2

import app.pay.PayResult
import app.pay.callback.PayCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PayCallback.onMainThreadPayFailed(
    code: Int,
    msg: String,
    result: PayResult,
) {
    withContext(Dispatchers.Main) {
        onError(code, msg, PayResult(orderId = result.orderId, productIds = result.productIds))
    }
}
