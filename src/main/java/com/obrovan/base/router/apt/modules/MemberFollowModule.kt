/*
 * Builds a new route table, version -1, with one fragment route and two activity routes, plus an
 * injection entry for SendMemberListActivity alone.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.cynovo.ixradex.feature.member.follow.FollowChatListFragment
import com.cynovo.ixradex.feature.member.follow.FollowListActivity
import com.cynovo.ixradex.feature.member.follow.SendMemberListActivity
import com.cynovo.ixradex.feature.member.follow.SendMemberListActivityInjection

@Keep
public class MemberFollowModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    // This route sits under /chat rather than /member, yet this module registers it. Its type is
    // FRAGMENT, unlike the two activity routes after it.
    table.routes.put("/chat/follow", RouteInfo("/chat/follow", ComponentType.FRAGMENT,
        FollowChatListFragment::class.java))
    table.routes.put("/member/follow", RouteInfo("/member/follow", ComponentType.ACTIVITY,
        FollowListActivity::class.java))
    table.routes.put("/member/send_member_list", RouteInfo("/member/send_member_list",
        ComponentType.ACTIVITY, SendMemberListActivity::class.java))
    // The key text must match SendMemberListActivity's fully qualified class name.
    table.injections.put("com.cynovo.ixradex.feature.member.follow.SendMemberListActivity",
        InjectionInfo(SendMemberListActivity::class.java,
        SendMemberListActivityInjection::class.java))
    return table
  }
}
