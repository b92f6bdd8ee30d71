package com.obrovan.base.router.apt.consumers

import android.app.Activity
import androidx.annotation.Keep
import emaillogin.EmailLoginNavigator
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class LoginEmailModuleGetEmailLoginActivityConsumer : PatternConsumer(
  "",
  "/app/get_email_login_activity"
) {

  override fun getPriority() = Int.MAX_VALUE

  /**
   * Returns the email login Activity, or null when no such page is open.
   */
  override fun consume(call: RouteStage<*>): Activity? {
    return EmailLoginNavigator.emailLoginPage(call.requireRoute())
  }
}
