/*
 * Route consumer for "/live/1v1_target_message" that answers with the Boolean from
 * MessageRouteHandler.isCurrentConversation for the required route, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteIsTargetMessageConsumer :
  PatternConsumer(
    "",
    "/live/1v1_target_message"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>): Boolean {
    return MessageRouteHandler.isCurrentConversation(call.requireRoute())
  }
}
