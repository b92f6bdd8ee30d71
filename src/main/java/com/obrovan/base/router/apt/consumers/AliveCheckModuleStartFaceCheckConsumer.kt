/*
 * Route consumer for "/face/auth_check" that hands the required route to
 * AliveCheckModule.launchFromRoute, returns nothing and reports Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import face.alivecheck.AliveCheckModule
import androidx.annotation.Keep
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AliveCheckModuleStartFaceCheckConsumer : PatternConsumer(
  "",
  "/face/auth_check"
) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    AliveCheckModule.launchFromRoute(call.requireRoute())
  }
}
