/*
 * Route consumer for "/live_tab/update_recommend_room" that passes the required route to
 * AnalyticsModule.updateRecommendRoom and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.live.recommend.AnalyticsModule
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class LiveRecommendModuleUpdateRecommendRoomConsumer : PatternConsumer(
  "",
  "/live_tab/update_recommend_room"
) {
  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    AnalyticsModule.updateRecommendRoom(call.requireRoute())
  }
}
