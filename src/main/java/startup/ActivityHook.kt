package startup

import android.app.Activity
import app.logging2.LoggerFacade

/**
 * The hook the main screen attaches to before its onCreate: it notes which activity the startup
 * reached, for the startup log.
 */
object ActivityHook {
    @JvmStatic
    fun attach(activity: Activity) {
        LoggerFacade.logDebug("ActivityHook", "attach :: ${activity::class.java.name}")
    }
}
