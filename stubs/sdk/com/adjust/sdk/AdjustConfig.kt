// Stand-in for the Adjust SDK: the settings given to Adjust.initSdk.
package com.adjust.sdk

import android.content.Context

/**
 * This stub ignores the context, unlike the Adjust SDK, whose config keeps the application context
 * to read device and package details.
 */
class AdjustConfig(context: Context, val appToken: String, val environment: String) {
    var fbAppId: String? = null
        private set
    var sendInBackground = false
        private set
    var processName: String? = null
        private set
    var logLevel: LogLevel = LogLevel.INFO
        private set
    var onAttributionChangedListener: OnAttributionChangedListener? = null
        private set
    var onSessionTrackingFailedListener: OnSessionTrackingFailedListener? = null
        private set
    var onSessionTrackingSucceededListener: OnSessionTrackingSucceededListener? = null
        private set

    fun setFbAppId(id: String?) { fbAppId = id }
    fun enableSendingInBackground() { sendInBackground = true }
    fun setProcessName(name: String?) { processName = name }
    fun setLogLevel(level: LogLevel) { logLevel = level }
    fun setOnAttributionChangedListener(listener: OnAttributionChangedListener) { onAttributionChangedListener = listener }
    fun setOnSessionTrackingFailedListener(listener: OnSessionTrackingFailedListener) { onSessionTrackingFailedListener = listener }
    fun setOnSessionTrackingSucceededListener(listener: OnSessionTrackingSucceededListener) { onSessionTrackingSucceededListener = listener }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}
