/*
 * Matches "/save_app_language" by handing call.requireRoute() to
 * LanguageFeature.restoreLanguageFromRoute; nothing is read or returned here, and the priority is
 * Integer.MAX_VALUE.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.locale.LanguageFeature
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class SettingModuleSaveAppLanguageConsumer : PatternConsumer("", "/save_app_language") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    override fun consume(call: RouteStage<*>) {
        LanguageFeature.restoreLanguageFromRoute(call.requireRoute())
    }
}
