/*
 * Exposes the app config feature flag as a zero-argument Boolean function.
 */
package app.rtc.events

import livecore.AppConfig

internal object FeatureEnabledProvider : () -> Boolean {
    override fun invoke() = AppConfig.getInstance().isFeatureEnabled()
}
