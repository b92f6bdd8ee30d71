/*
 * Route consumer for "/app/conversation_fragment_class" that returns a Fragment class, not an
 * instance, taken from MessageRouteHandler.conversationFragment for the required route, with
 * Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import app.lifecycle.MessageRouteHandler
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class AppRouteGetConversationFragmentClassConsumer :
  PatternConsumer(
    "",
    "/app/conversation_fragment_class"
  ) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>): Class<out Fragment> {
    return MessageRouteHandler.conversationFragment(call.requireRoute())
  }
}
