/*
 * Route consumer for "/app/message_detail_dialog" with an empty first pattern argument. It
 * forwards the required route to MessageRouteHandler.messageDialogFragment, passes the result
 * straight back to the caller and reports Int.MAX_VALUE as its priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteGetMessageDetailDialogConsumer :
  PatternConsumer(
    "",
    "/app/message_detail_dialog"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  /**
   * Returns a nullable FragmentActivity from MessageRouteHandler, so callers must handle null.
   */
  override fun consume(call: RouteStage<*>): FragmentActivity? {
    return MessageRouteHandler.messageDialogFragment(call.requireRoute())
  }
}
