/*
 * Implements PayManager for the CUSTOM pay type by handing out one ZalveLiaService, created on
 * first use; initialize and release do nothing.
 */
package com.obrovan.core.tallalin.zalvelia

import app.zalvelia.ZalveLiaService
import app.pay.config.PayConfig
import app.pay2.PayManager
import payservice.PayService
import app.billing.PayType

/**
 * 自定义支付 SDK 管理器
 */
class ZalveLiaSdkManager : PayManager {

    private var zalveLiaService: PayService? = null

    override fun initialize(config: PayConfig) {
    }

    override val payType: PayType = PayType.CUSTOM

    /**
     * The first read creates the service, and every later read returns that same instance.
     */
    override val payService: PayService get() {
        if (zalveLiaService == null)
            zalveLiaService = ZalveLiaService()
        return zalveLiaService!!
    }

    override fun release() {
    }
}
