/*
 * Records analytics events from the main process only. It merges the event name, instance id,
 * record time and optional props into one common map. The event is dropped if its name, or any
 * String value in extra, is on the configured blacklist; otherwise both maps go to the uploader
 * for the configured log store.
 */
package app.analytics.track

import analytics.Analytics
import logging.LoggerProvider
import utils.LifecycleUtils as ProcessUtils
import app.util2.UuidProvider

class DefaultEventTracker : EventTracker {
    private val TAG: String = DefaultEventTracker::class.java.simpleName

    override fun <T> trackEventAt(
        eventName: String,
        time: Long,
        props: Map<String, String>?,
        extra: Map<String, T>?
    ) {
        val context = Analytics.context()
        // A missing context or a non-main process discards the event, and the warning is logged
        // only when debug is configured.
        if (context == null || !ProcessUtils.isMainProcess(context)) {
            if (Analytics.config.debug)
                LoggerProvider.logger().w(TAG, "track :: only allow used in main process")
            return
        }

        val fullParams = HashMap<String, Any>().also {
            it["event"] = eventName
            it["instance_id"] = UuidProvider.uuid
            it["record_time"] = time.toString()
            // Props are added after the fixed keys, so a prop named event, instance_id or
            // record_time overwrites them.
            if (!props.isNullOrEmpty()) { it.putAll(props) }
        }

        val blacklist = Analytics.config.collect.eventConfig.blackList ?: emptyList()
        // Only extra values that are Strings are checked against the blacklist; a null extra
        // always passes this check.
        if (!blacklist.contains(eventName) && extra?.values?.find { it is String && blacklist.contains(it) } == null) {
            if (Analytics.config.collect.eventConfig.debug) {
                LoggerProvider.logger().i(TAG, "track :: event = $eventName, props = $extra")
            }
            Analytics.uploader()?.uploadAsync(
                tag = null,
                topic = Analytics.config.collect.eventConfig.logStore,
                common = fullParams,
                extra = extra ?: emptyMap<String, T>(),
                tagmap = emptyMap<String, Any>()
            )
        } else {
            if (Analytics.config.collect.eventConfig.debug) {
                LoggerProvider.logger().w(TAG, "track :: blocked event = $eventName, props = $extra")
            }
        }
    }
}
