package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import koin.MemberReportModule
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MemberReportModuleReadRuleBeforeStartLiveConsumer : PatternConsumer<Boolean>("", "/report/should_read_rule") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    /**
     * Returns canShowOn's result unchanged; Boolean matches the type argument given to
     * PatternConsumer.
     */
    override fun consume(call: RouteStage<*>): Boolean {
        return MemberReportModule.canShowOn(call.requireRoute())
    }
}
