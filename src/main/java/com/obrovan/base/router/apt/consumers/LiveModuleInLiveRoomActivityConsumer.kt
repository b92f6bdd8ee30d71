/*
 * Route consumer for "/live/in_room_activity" that answers with the Boolean from
 * LiveRoomApi.isLiveRoomOpen for the required route, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import com.ixradex.feature.live.api.LiveRoomApi
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class LiveModuleInLiveRoomActivityConsumer : PatternConsumer(
  "",
  "/live/in_room_activity"
) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>): Boolean {
    return LiveRoomApi.isLiveRoomOpen(call.requireRoute())
  }
}
