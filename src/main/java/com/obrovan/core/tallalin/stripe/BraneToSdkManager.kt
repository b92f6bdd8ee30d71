/*
 * Supplies a lazily built BraneToService for the STRIPE pay type, built with the publishable key
 * from config. initialize must run before payService is first read.
 */
package com.obrovan.core.tallalin.stripe

import app.pay.config.PayConfig
import app.pay2.PayManager
import payservice.PayService
import app.billing.PayType
import braneto.BraneToService

/**
 * 管理Stripe pay SDK生命周期，获取Stripe pay操作类
 */
internal class BraneToSdkManager : PayManager {
    private lateinit var publishableKey: String
    private var braneToService: BraneToService? = null
    override val payService: PayService
        get() {
            // Reading payService before initialize throws, because publishableKey is lateinit and
            // still unset.
            if (braneToService == null) {
                braneToService = BraneToService(publishableKey)
            }
            return braneToService!!
        }
    override val payType: PayType
        get() = PayType.STRIPE

    override fun initialize(config: PayConfig) {
        publishableKey = config.stripe.publishableKey
    }

    /**
     * After release, the next payService read builds a new service with the key last set.
     */
    override fun release() {
        braneToService?.release()
        braneToService = null
    }
}
