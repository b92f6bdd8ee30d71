/*
 * Route consumer for "/live/get_live_room" that returns the nullable LiveRoom given by
 * MessageRouteHandler.currentLiveRoom for the required route, so callers must handle null.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import com.obrovan.data.live.bean.LiveRoom
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteGetLiveRoomConsumer :
  PatternConsumer(
    "",
    "/live/get_live_room"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>): LiveRoom? {
    return MessageRouteHandler.currentLiveRoom(call.requireRoute())
  }
}
