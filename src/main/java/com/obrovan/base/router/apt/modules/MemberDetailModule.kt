/*
 * Builds a new route table, version -1, with one activity route and one fragment route, and an
 * injection entry for the activity alone.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.member_detail.dialog.UnfriendedDialog
import com.ixradex.member_detail.ui.MemberDetailActivity2
import com.ixradex.member_detail.ui.MemberDetailActivity2Injection

@Keep
public class MemberDetailModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/member/member_detail", RouteInfo("/member/member_detail",
        ComponentType.ACTIVITY, MemberDetailActivity2::class.java))
    // The unfriended dialog is registered as a FRAGMENT route and has no injection partner.
    table.routes.put("/member/unfriended_dialog", RouteInfo("/member/unfriended_dialog",
        ComponentType.FRAGMENT, UnfriendedDialog::class.java))
    // The key text must match MemberDetailActivity2's package and class name exactly.
    table.injections.put("com.ixradex.member_detail.ui.MemberDetailActivity2",
        InjectionInfo(MemberDetailActivity2::class.java, MemberDetailActivity2Injection::class.java))
    return table
  }
}
