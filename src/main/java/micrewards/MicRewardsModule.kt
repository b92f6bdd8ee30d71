package micrewards

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * The mic rewards feature (the daily honor button and its reward dialogs): its one logger.
 */
object MicRewardsModule {
    private val logger: Logger = LoggerFacade.createLogger("feature:live:live-mic-rewards")

    @JvmStatic
    fun getLogger(): Logger = logger
}
