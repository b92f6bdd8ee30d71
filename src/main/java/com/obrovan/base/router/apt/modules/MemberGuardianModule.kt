/*
 * Builds a new route table, version -1, that registers three guardian screens, all as ACTIVITY
 * routes, and adds an injection entry for GuardianShipActivity only.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.cynovo.ixradex.feature.member.guardian.ui.GuardianListActivity
import com.cynovo.ixradex.feature.member.guardian.ui.GuardianListDialogActivity
import com.cynovo.ixradex.feature.member.guardian.ui.GuardianShipActivity
import com.cynovo.ixradex.feature.member.guardian.ui.GuardianShipActivityInjection

@Keep
public class MemberGuardianModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/member/guardian_list_activity",
        RouteInfo("/member/guardian_list_activity", ComponentType.ACTIVITY,
        GuardianListActivity::class.java))
    // GuardianListDialogActivity is an activity class despite the dialog path, so its route type
    // is ACTIVITY, not FRAGMENT.
    table.routes.put("/member/guardian_list_dialog",
        RouteInfo("/member/guardian_list_dialog", ComponentType.ACTIVITY,
        GuardianListDialogActivity::class.java))
    table.routes.put("/member/guardian_ship", RouteInfo("/member/guardian_ship",
        ComponentType.ACTIVITY, GuardianShipActivity::class.java))
    // The key is GuardianShipActivity's fully qualified name; the two list activities have no
    // injection entries.
    table.injections.put("com.cynovo.ixradex.feature.member.guardian.ui.GuardianShipActivity",
        InjectionInfo(GuardianShipActivity::class.java,
        GuardianShipActivityInjection::class.java))
    return table
  }
}
