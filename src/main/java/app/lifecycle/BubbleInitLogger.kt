/*
 * Receives the success flag from the bubble image download and logs it verbosely.
 */
package app.lifecycle

import app.logging2.LoggerFacade

internal object BubbleInitLogger : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        LoggerFacade.logVerbose(AppLifecycleManager.getTag(), "initBubbleResource :::: onSuccess :: it = $success")
    }
}
