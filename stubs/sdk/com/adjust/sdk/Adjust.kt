// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android, not served by the
// registry). An attribution and ad-measurement service is not rebuilt: this keeps the config and
// the tracked events in memory and writes them to the log, sends nothing, and answers as an SDK
// that has not been given an attribution or device id by a server: null for both. Deep links
// resolve to themselves, since there is no short-link server to expand them.
package com.adjust.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object Adjust {
    private const val TAG = "Adjust"
    private val main = Handler(Looper.getMainLooper())

    /** The config given to initSdk, null before. */
    @JvmStatic
    var config: AdjustConfig? = null
        private set

    /** Every event tracked, in order. */
    @JvmStatic
    val trackedEvents: MutableList<AdjustEvent> = java.util.Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun initSdk(config: AdjustConfig) {
        this.config = config
        log(config, "initSdk :: appToken=${config.appToken}, environment=${config.environment}")
    }

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        if (config == null) {
            Log.w(TAG, "trackEvent :: SDK not initialised, event ${event.eventToken} dropped")
            return
        }
        trackedEvents.add(event)
        log(config, "trackEvent :: token=${event.eventToken}, callbackParams=${event.callbackParameters}")
    }

    @JvmStatic
    fun getAdid(listener: OnAdidReadListener) {
        main.post { listener.onAdidRead(null) }
    }

    @JvmStatic
    fun getAttribution(listener: OnAttributionReadListener) {
        main.post { listener.onAttributionRead(null) }
    }

    @JvmStatic
    fun processAndResolveDeeplink(deeplink: AdjustDeeplink, context: Context, listener: OnDeeplinkResolvedListener) {
        log(config, "processAndResolveDeeplink :: ${deeplink.url}")
        main.post { listener.onDeeplinkResolved(deeplink.url.toString()) }
    }

    private fun log(config: AdjustConfig?, message: String) {
        if (config?.logLevel != LogLevel.SUPRESS) Log.i(TAG, message)
    }
}

fun interface OnAdidReadListener {
    fun onAdidRead(adid: String?)
}

fun interface OnAttributionReadListener {
    fun onAttributionRead(attribution: AdjustAttribution?)
}

fun interface OnDeeplinkResolvedListener {
    fun onDeeplinkResolved(resolvedLink: String)
}

fun interface OnAttributionChangedListener {
    fun onAttributionChanged(attribution: AdjustAttribution)
}

fun interface OnSessionTrackingFailedListener {
    fun onSessionTrackingFailed(failure: AdjustSessionFailure)
}

fun interface OnSessionTrackingSucceededListener {
    fun onSessionTrackingSucceeded(success: AdjustSessionSuccess)
}
