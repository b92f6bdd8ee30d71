package com.obrovan.core.rtc

import android.app.ActivityManager
import android.content.Context
import app.live.RtcVendor
import app.rtc.agora.AgoraRtcWrapper
import app.rtc.event.RtcEngineApi
import app.rtc.event.RtcEventHandler
import app.rtc.event.RtcEventListener
import com.obrovan.core.rtc.service.IRtcService
import com.obrovan.core.rtc.service.RtcServiceImpl

/**
 * Entry point of the RTC service: holds the settings and the application context.
 */
object RtcService {
    @JvmStatic
    val config = RtcConfig()

    @JvmStatic
    var context: Context? = null
        private set

    /** Makes the device engine; a host without the native engine hands in another. */
    var engineFactory: (Context, String, RtcEventListener) -> RtcEngineApi = ::AgoraRtcWrapper

    fun isForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /** The member the service joins channels as; set at login. */
    var uid: String? = null
        private set

    /** At start, before the settings are in: the service gets the application context. */
    fun preInitialize(context: Context) {
        this.context = context.applicationContext
    }

    fun login(uid: String) {
        this.uid = uid
    }

    fun initialize(context: Context, block: RtcConfig.() -> Unit) {
        this.context = context.applicationContext
        config.block()
    }

    private var instance: IRtcService? = null

    /** The one service, made on first call for the vendor with the given code; null for an unknown code. */
    @Synchronized
    fun getInstance(context: Context, vendorCode: String): IRtcService? {
        instance?.let { return it }
        val vendor = RtcVendor.values().firstOrNull { it.code == vendorCode } ?: return null
        return RtcServiceImpl(context.applicationContext, RtcEventHandler(), vendor, config.getRtcConfig())
            .also { instance = it }
    }

    /** The service getInstance made, or null before it. */
    fun getSharedInstance(): IRtcService? = instance

    /** Destroys the service's engine; the next getInstance makes a new one. */
    @Synchronized
    fun destroy(source: String) {
        instance?.destroy(source)
        instance = null
    }
}
