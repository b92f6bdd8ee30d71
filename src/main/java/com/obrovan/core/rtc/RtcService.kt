package com.obrovan.core.rtc

import android.app.ActivityManager
import android.content.Context
import app.rtc.agora.AgoraRtcWrapper
import app.rtc.event.RtcEngineApi
import app.rtc.event.RtcEventListener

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

    fun initialize(context: Context, block: RtcConfig.() -> Unit) {
        this.context = context.applicationContext
        config.block()
    }
}
