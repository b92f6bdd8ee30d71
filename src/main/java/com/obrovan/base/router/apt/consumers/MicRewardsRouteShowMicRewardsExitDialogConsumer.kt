/*
 * Matches "/mic_rewards/exit_dialog", passes call.requireRoute() to
 * MicRewardsExitDialog.showExitDialog and returns that call's Boolean unchanged as the consume
 * result; priority is Integer.MAX_VALUE.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import micrewards.MicRewardsExitDialog
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MicRewardsRouteShowMicRewardsExitDialogConsumer : PatternConsumer("", "/mic_rewards/exit_dialog") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    override fun consume(call: RouteStage<*>): Boolean {
        return MicRewardsExitDialog.showExitDialog(call.requireRoute())
    }
}
