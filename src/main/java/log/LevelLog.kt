package log

import app.live.di2.LiveFeatureFlags
import app.logging2.Logger

/** The friend level effect's log: the friend level part's logger. */
object LevelLog {
    @JvmStatic
    fun getLogger(): Logger = LiveFeatureFlags.liveDorroTiaFlag
}
