package logging

import app.logging2.Logger
import micrewards.MicRewardsModule

/** The daily honor view model's log: the mic rewards feature's logger. */
object DailyHonorLog {
    @JvmStatic
    fun logger(): Logger = MicRewardsModule.getLogger()
}
