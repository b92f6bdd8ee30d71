/*
 * Contract for a payment backend: it exposes its service and pay type, is set up from a PayConfig
 * and is torn down by release.
 */
package app.pay2

import app.billing.PayType
import app.pay.config.PayConfig
import payservice.PayService

interface PayManager {

    /**
     * pay service.
     */
    val payService: PayService

    /**
     * pay type
     */
    val payType: PayType

    // initialize.
    fun initialize(payConfig: PayConfig)

    /**
     * Release.
     */
    fun release()
}
