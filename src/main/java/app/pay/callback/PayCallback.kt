package app.pay.callback

import app.pay.PayResult

/**
 * The outcome of one payment, as a pay module reports it to the caller of PayManager.pay:
 * completed, failed (with its PayError code and message), cancelled by the user, or ended
 * without a confirmed result (pending or unknown).
 */
interface PayCallback {
    fun onSuccess(result: PayResult)

    fun onError(code: Int, errorMessage: String, result: PayResult)

    fun onCancel(result: PayResult)

    fun onIgnored(result: PayResult)
}
