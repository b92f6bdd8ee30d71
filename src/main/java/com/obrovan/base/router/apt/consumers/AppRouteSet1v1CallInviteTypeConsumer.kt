/*
 * Route consumer for "/live/1v1/invite_type" that passes the required route to
 * MessageRouteHandler.handleInviteType and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteSet1v1CallInviteTypeConsumer :
  PatternConsumer(
    "",
    "/live/1v1/invite_type"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    MessageRouteHandler.handleInviteType(call.requireRoute())
  }
}
