/*
 * Route consumer for "/home/appraise_dialog" that passes the required route to
 * AppraisePopManager.showAppraiseDialog and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import com.ixradex.feature.home.appraise.AppraisePopManager
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppraiseModuleShowAppraiseDialogConsumer : PatternConsumer(
  "",
  "/home/appraise_dialog"
) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    AppraisePopManager.showAppraiseDialog(call.requireRoute())
  }
}
