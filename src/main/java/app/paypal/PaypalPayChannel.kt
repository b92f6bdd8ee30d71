package app.paypal

import app.billing.PayType
import app.pay.config.PayConfig
import app.pay2.PayManager
import app.pay2.service.PayService

internal class PaypalPayChannel : PayManager {

    private var payService:PayService? = null

    override fun getPayType()= PayType.PAYPAL

    override fun initialize(config: PayConfig) {
        //do nothing
    }

    /**
     * Built on the first call and reused afterwards. release() does not clear it, so later calls
     * get the same instance.
     */
    override fun getPayService(): PayService {
        if(payService == null){
            payService = PaypalPayService()
        }
        // Not null here, because the branch above assigns it.
        return payService!!
    }

    override fun release() {
        payService?.release()
    }
}
