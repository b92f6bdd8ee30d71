package com.obrovan.base.router.apt.consumers

import android.app.Activity
import androidx.annotation.Keep
import emaillogin.EmailLoginNavigator
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class LoginEmailModuleGetVerifyCodeActivityConsumer : PatternConsumer(
  "",
  "/app/get_verify_code_activity"
) {

  override fun getPriority() = Int.MAX_VALUE

  /**
   * The verify code page from EmailLoginNavigator, or null when no such page is open.
   */
  override fun consume(call: RouteStage<*>): Activity? {
    return EmailLoginNavigator.emailVerifyCodePage(call.requireRoute())
  }
}
