/*
 * Route consumer for "/home/footprint" that passes the required route to
 * HomeRecommendFeature.postScrollState and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import app.main.HomeRecommendFeature
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class HomeRecommendModuleOnHomeListScrollConsumer : PatternConsumer(
  "",
  "/home/footprint"
) {
  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    HomeRecommendFeature.postScrollState(call.requireRoute())
  }
}
