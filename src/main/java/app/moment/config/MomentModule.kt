package app.moment.config

import oe.VideoPlayManager

/** The moment screens' module: their settings and what makes a feed's video play manager. */
object MomentModule {
    val config: AppConfigs.Config get() = AppConfigs.getConfig()

    var videoManagerFactory = VideoPlayManager.Factory()
}
