package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.ids.TalreTorModule
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MessageGameModuleShowTalreTorGamingDialogConsumer : PatternConsumer<Unit>("", "/message/show_finger_guessing_gaming_fragment") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    /**
     * Hands the whole route to openTalreTorGame; this consumer reads no parameters itself.
     */
    override fun consume(call: RouteStage<*>) {
        TalreTorModule.openTalreTorGame(call.requireRoute())
    }
}
