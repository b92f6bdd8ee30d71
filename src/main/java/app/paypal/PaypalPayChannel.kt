/*
 * Pay channel for the PAYPAL type that hands out one PaypalPayService and releases it on
 * release().
 */
package app.paypal

import app.billing.PayType
import app.pay.config.PayConfig
import app.pay2.PayManager
import payservice.PayService

internal class PaypalPayChannel : PayManager {

    private var paypalService: PayService? = null

    override val payType = PayType.PAYPAL

    override fun initialize(config: PayConfig) {
        //do nothing
    }

    /**
     * Created on first read, then the same instance is returned on each later read.
     */
    override val payService: PayService get() {
        if(paypalService == null){
            paypalService = PaypalPayService()
        }
        return paypalService!!
    }

    override fun release() {
        paypalService?.release()
    }
}
