/*
 * Route consumer for "/live/is_live_room_pip" that answers with the Boolean from
 * MessageRouteHandler.isInLiveRoom for the required route, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteIsLiveRoomPipConsumer :
  PatternConsumer(
    "",
    "/live/is_live_room_pip"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>): Boolean {
    return MessageRouteHandler.isInLiveRoom(call.requireRoute())
  }
}
