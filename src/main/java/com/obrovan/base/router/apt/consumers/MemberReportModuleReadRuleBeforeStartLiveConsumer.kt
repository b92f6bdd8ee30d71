package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import koin.MemberReportModule
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MemberReportModuleReadRuleBeforeStartLiveConsumer : PatternConsumer("", "/report/should_read_rule") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    /**
     * Returns canShowOn's result unchanged, as a Boolean (a narrower type than
     * CallConsumer.consume declares).
     */
    override fun consume(call: RouteStage<*>): Boolean {
        return MemberReportModule.canShowOn(call.requireRoute())
    }
}
