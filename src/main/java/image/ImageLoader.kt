package image

import app.listener.RecomEventListener
import media.MediaManager

/** The image loading's start: its settings, and the monitor that hears each load's result. */
object ImageLoader {
    fun init(init: MediaManager.Config.() -> Unit) = MediaManager.initialize(init)

    fun setMonitor(listener: RecomEventListener) = MediaManager.setCallback(listener)
}
