/*
 * Matches "/register/attempt/get/adjust/info" and forwards call.requireRoute() to
 * RegisterAdjustTracker.attemptGetAdjustInfo; consume returns nothing, and getPriority reports
 * Integer.MAX_VALUE, the largest Int.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import register.attribution.RegisterAdjustTracker
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class RegisterModuleAttemptGetAdjustInfoConsumer : PatternConsumer("", "/register/attempt/get/adjust/info") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    override fun consume(call: RouteStage<*>) {
        RegisterAdjustTracker.attemptGetAdjustInfo(call.requireRoute())
    }
}
