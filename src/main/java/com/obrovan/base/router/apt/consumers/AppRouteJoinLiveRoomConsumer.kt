/*
 * Route consumer for "/live/join_live_room" that passes the required route to
 * MessageRouteHandler.joinLiveRoom and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteJoinLiveRoomConsumer :
  PatternConsumer(
    "",
    "/live/join_live_room"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    MessageRouteHandler.joinLiveRoom(call.requireRoute())
  }
}
