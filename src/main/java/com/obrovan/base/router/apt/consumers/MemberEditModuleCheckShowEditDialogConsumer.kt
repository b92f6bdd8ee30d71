/*
 * Route consumer for "/member/check_show_edit_dialog" that passes the required route to
 * MemberEditModule.checkShowEditDialog and returns nothing, with Int.MAX_VALUE priority.
 */
package com.obrovan.base.router.apt.consumers

import androidx.annotation.Keep
import memberedit.MemberEditModule
import app.route.RouteStage
import route.match.PatternConsumer

@Keep
class MemberEditModuleCheckShowEditDialogConsumer : PatternConsumer(
  "",
  "/member/check_show_edit_dialog"
) {

  override fun getPriority() = Int.MAX_VALUE

  override fun consume(call: RouteStage<*>) {
    MemberEditModule.checkShowEditDialog(call.requireRoute())
  }
}
