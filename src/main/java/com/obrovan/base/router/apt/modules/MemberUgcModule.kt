/*
 * Returns a new route table, version -1, with one activity route, /member/ugc_share to
 * MemberUGCActivity, and that activity's injection entry.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.cynovo.ixradex.feature.member.ugc.ui.MemberUGCActivity
import com.cynovo.ixradex.feature.member.ugc.ui.MemberUGCActivityInjection

@Keep
public class MemberUgcModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/member/ugc_share", RouteInfo("/member/ugc_share", ComponentType.ACTIVITY,
        MemberUGCActivity::class.java))
    // The key string and the class literal beside it must name the same class; the key is
    // MemberUGCActivity's fully qualified name.
    table.injections.put("com.cynovo.ixradex.feature.member.ugc.ui.MemberUGCActivity",
        InjectionInfo(MemberUGCActivity::class.java, MemberUGCActivityInjection::class.java))
    return table
  }
}
