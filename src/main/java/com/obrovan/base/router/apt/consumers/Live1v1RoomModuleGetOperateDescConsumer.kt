/*
 * Route consumer for "/velralix/operate_desc" that returns the nullable String from
 * Live1v1RoomModule.getOperateLabel for the required route, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import live.jalredex.Live1v1RoomModule
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class Live1v1RoomModuleGetOperateDescConsumer : PatternConsumer(
  "",
  "/velralix/operate_desc"
) {
  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>):String? {
    return Live1v1RoomModule.getOperateLabel(call.requireRoute())
  }
}
