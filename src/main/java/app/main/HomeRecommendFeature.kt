/*
 * Gathers the home recommend feature's shared hooks in one singleton. It holds the Koin module
 * list for the app to load and a named logger. It also posts simple events to the event bus and
 * reads and writes a notification-tip flag in the default key-value store.
 */
package app.main

import app.logging2.LoggerFacade
import app.visibility.ScrollStateEvent
import app.visibility.ValueBox
import eventbus.EventBusHelper
import router.Route as Route2
import storage.KeyValueStore

/** The home recommend part's logger, as the beans import it. */
val recommendRoute get() = HomeRecommendFeature.recommendRoute

object HomeRecommendFeature {
    /**
     * Built once with the app module, and getModules hands out this same mutable list, so a caller
     * that adds or removes modules changes it for every later caller.
     */
    private val modules: ArrayList<org.koin.core.module.Module> = arrayListOf(getAppModule())
    val recommendRoute = LoggerFacade.createLogger("feature:home:recommend")


    fun getModules(): ArrayList<org.koin.core.module.Module> {
        return modules
    }

    fun postEvent(data: Int) {
        EventBusHelper.post(ValueBox(data))
    }

    @JvmStatic
    fun postScrollState(route: Route2){
        // The scroll state is taken from the route's "scrollState" int and posted as a
        // ScrollStateEvent to event bus subscribers.
        val scrollState = route.getInt("scrollState")
        EventBusHelper.post(ScrollStateEvent(scrollState))
    }


    private val TAG = HomeRecommendFeature::class.java.simpleName

    /**
     * Returns false until setNotificationTipOpen has stored a value under the same key.
     */
    fun isNotificationTipOpen(): Boolean {
        return KeyValueStore.getDefault().getBoolean("notification_tip_open",false)
    }

    fun setNotificationTipOpen(open: Boolean) {
        KeyValueStore.getDefault().putBoolean("notification_tip_open",open)
    }

}
