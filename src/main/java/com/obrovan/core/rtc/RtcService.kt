package com.obrovan.core.rtc

import android.content.Context

/**
 * Entry point of the RTC service: holds the settings and the application context.
 */
object RtcService {
    @JvmStatic
    val config = RtcConfig()

    @JvmStatic
    var context: Context? = null
        private set

    fun initialize(context: Context, block: RtcConfig.() -> Unit) {
        this.context = context.applicationContext
        config.block()
    }
}
