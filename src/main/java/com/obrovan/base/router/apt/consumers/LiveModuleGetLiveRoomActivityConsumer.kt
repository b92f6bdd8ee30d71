package com.obrovan.base.router.apt.consumers

import android.app.Activity
import androidx.annotation.Keep
import com.ixradex.feature.live.api.LiveRoomApi
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class LiveModuleGetLiveRoomActivityConsumer : PatternConsumer(
  "",
  "/live/get_live_room_activity"
) {

  override fun getPriority() = Int.MAX_VALUE

  /**
   * Null when no live room activity is open; callers test the answer against null.
   */
  override fun consume(call: RouteStage<*>): Activity? {
    return LiveRoomApi.findLiveActivity(call.requireRoute())
  }
}
