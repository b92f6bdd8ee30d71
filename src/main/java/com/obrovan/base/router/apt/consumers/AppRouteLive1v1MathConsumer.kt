/*
 * Route consumer for "/live/launch_1v1_match" that passes the required route to
 * MessageRouteHandler.openCallInfo and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteLive1v1MathConsumer :
  PatternConsumer(
    "",
    "/live/launch_1v1_match"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    MessageRouteHandler.openCallInfo(call.requireRoute())
  }
}
