package app.pay2

import app.billing.PayType
import app.pay.config.PayConfig
import payment.PayService

interface PayManager {

    /**
     * pay service.
     */
    fun getPayService(): PayService

    /**
     * pay type
     */
    fun getPayType(): PayType?

    // initialize.
    fun initialize(payConfig: PayConfig)

    /**
     * Release.
     */
    fun release()
}
