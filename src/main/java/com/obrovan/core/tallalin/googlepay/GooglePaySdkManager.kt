package com.obrovan.core.tallalin.googlepay

import googlepay.GooglePayService2
import app.pay.config.PayConfig
import app.pay2.PayManager
import payservice.GooglePayModule
import payservice.PayService
import app.billing.PayType

/**
 * 管理Google pay SDK生命周期，获取google pay操作类
 */
internal class GooglePaySdkManager : PayManager {
    private var mGooglePayService: GooglePayModule? = null

    /**
     * Built on first read and reused; after release() the next read creates a new
     * GooglePayService2.
     */
    override val payService: PayService
        get() {
            if (mGooglePayService == null) {
                mGooglePayService = GooglePayService2()
            }
            return mGooglePayService!!
        }
    override val payType: PayType
        get() = PayType.GOOGLE

    override fun initialize(config: PayConfig) {

    }

    override fun release() {
        mGooglePayService?.release()
        // Cleared so a later read builds a fresh service instead of returning a released one.
        mGooglePayService = null
    }
}
