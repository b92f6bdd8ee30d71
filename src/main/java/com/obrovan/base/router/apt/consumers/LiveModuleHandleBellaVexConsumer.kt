/*
 * Route consumer for "/live/handle_apply_mic" that passes the required route to
 * LiveRoomApi.handleBellaVex and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import com.ixradex.feature.live.api.LiveRoomApi
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class LiveModuleHandleBellaVexConsumer : PatternConsumer(
  "",
  "/live/handle_apply_mic"
) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    LiveRoomApi.handleBellaVex(call.requireRoute())
  }
}
