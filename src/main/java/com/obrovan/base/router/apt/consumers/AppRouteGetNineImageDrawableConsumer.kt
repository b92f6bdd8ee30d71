/*
 * Route consumer for "/app/nine_patch_drawable" that returns MessageRouteHandler.getRoomBackground
 * for the required route as a nullable Drawable, so a null from the handler reaches the caller
 * unchanged.
 */
package com.obrovan.base.router.apt.consumers

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteGetNineImageDrawableConsumer : PatternConsumer(
  "",
  "/app/nine_patch_drawable"
) {
  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>): Drawable? {
    return MessageRouteHandler.getRoomBackground(call.requireRoute())
  }
}
