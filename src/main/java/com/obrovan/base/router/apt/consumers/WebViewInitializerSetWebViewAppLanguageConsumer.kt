/*
 * Handles "/web_set_app_language" with a single forwarding call that passes on the route from
 * call.requireRoute(); consume returns nothing, and getPriority reports the largest Int value.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.bootstrap.WebViewSetup
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class WebViewInitializerSetWebViewAppLanguageConsumer : PatternConsumer("", "/web_set_app_language") {

    override fun getPriority(): Int {
        return Integer.MAX_VALUE
    }    

    /**
     * Goes through WebViewSetup; IxradexModule registers this consumer for
     * "/web_set_app_language".
     */
    override fun consume(call: RouteStage<*>) {
        WebViewSetup.onRoute(call.requireRoute())
    }
}
