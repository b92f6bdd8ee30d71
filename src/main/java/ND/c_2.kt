package ND

import org.greenrobot.eventbus.EventBus

/** The app-wide event bus: c() gives the default bus, l() posts an event to its subscribers. */
class c_2 private constructor(private val bus: EventBus) {

    fun l(event: Any) {
        bus.post(event)
    }

    companion object {
        private val default by lazy { c_2(EventBus.getDefault()) }

        @JvmStatic
        fun c(): c_2 = default
    }
}
