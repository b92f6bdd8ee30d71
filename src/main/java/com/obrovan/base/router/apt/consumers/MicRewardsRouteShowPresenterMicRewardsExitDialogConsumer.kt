/*
 * Counterpart of the "/mic_rewards/exit_dialog" consumer for "/mic_rewards/presenter_exit_dialog":
 * it forwards call.requireRoute() to MicRewardsExitDialog.showPresenterExitDialog and returns its
 * Boolean untouched, at priority Integer.MAX_VALUE.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import micrewards.MicRewardsExitDialog
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MicRewardsRouteShowPresenterMicRewardsExitDialogConsumer : PatternConsumer("", "/mic_rewards/presenter_exit_dialog") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    override fun consume(call: RouteStage<*>): Boolean {
        return MicRewardsExitDialog.showPresenterExitDialog(call.requireRoute())
    }
}
