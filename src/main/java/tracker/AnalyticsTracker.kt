package tracker

import analytics.Analytics

/** The app's named analytics events. */
object AnalyticsTracker {
    enum class Event { APPLY_MIC_BUTTON_CLICK, ACCEPT_CUPID_INROOM_INVITE_DIALOG }

    fun get(): AnalyticsTracker = this

    fun track(event: Event) = Analytics.get().track(event.name.lowercase())
}
