/*
 * Route consumer for "/app/main" that passes the required route to MessageRouteHandler.openMainTab
 * and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteGoMainConsumer :
  PatternConsumer(
    "",
    "/app/main"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    MessageRouteHandler.openMainTab(call.requireRoute())
  }
}
