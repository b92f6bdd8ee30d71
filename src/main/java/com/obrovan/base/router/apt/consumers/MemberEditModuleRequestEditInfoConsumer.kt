/*
 * Routes "/member/request_edit_info" to MemberEditModule.requestEditInfo with the route from
 * call.requireRoute(); consume returns nothing, and getPriority reports Integer.MAX_VALUE, the
 * largest Int.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import memberedit.MemberEditModule
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MemberEditModuleRequestEditInfoConsumer : PatternConsumer("", "/member/request_edit_info") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    override fun consume(call: RouteStage<*>) {
        MemberEditModule.requestEditInfo(call.requireRoute())
    }
}
