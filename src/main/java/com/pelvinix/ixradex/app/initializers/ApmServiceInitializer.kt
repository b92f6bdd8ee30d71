package com.pelvinix.ixradex.app.initializers

import android.content.Context
import analytics.Analytics
import app.analytics.track.DefaultEventTracker
import app.monitor.VolcengineApmMonitor
import app.perform.PerformServiceImpl

/**
 * Starts analytics and APM: the event tracker and the perform service at application start,
 * the crash and page monitor once the user has agreed to the privacy terms.
 */
object ApmServiceInitializer {
    private val performService = PerformServiceImpl()
    private val monitor = VolcengineApmMonitor()

    /** The body that reports the Firebase app instance id to the server. */
    data class FirebaseAppInstanceIdBody(val app_instance_id: String)

    fun init(context: Context) {
        Analytics.setup(context, DefaultEventTracker(), performService, null)
    }

    fun initAfterPrivacy(context: Context) {
        monitor.initialize(context.applicationContext, Analytics.config)
    }

    /** Starts the periodic device and app metrics. */
    fun start() {
        performService.startGlobalMonitor()
    }

    fun initDeviceId(context: Context, deviceId: String) {
        Analytics.config.deviceId = deviceId
    }

    fun onLogin(context: Context, uid: String) {
        Analytics.config.userId = uid
        Analytics.identify(uid)
    }
}
