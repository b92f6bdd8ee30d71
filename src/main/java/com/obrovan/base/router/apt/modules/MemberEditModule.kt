/*
 * Builds a new route table, version -1, that uses all three kinds of entry seen in these modules.
 * It has three activity routes (edit intro, avatar select and member edit), one injection entry
 * for the avatar picker, and two consumer entries. Routes and injections are put under string
 * keys, while consumers are appended with add.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.member_edit.ui.MemberEditActivity
import com.ixradex.member_edit.ui.avatar.SelectAvatarActivity
import com.ixradex.member_edit.ui.avatar.SelectAvatarActivityInjection
import com.ixradex.member_edit.ui.intro.EditIntroActivity
import com.obrovan.base.router.apt.consumers.MemberEditModuleCheckShowEditDialogConsumer
import com.obrovan.base.router.apt.consumers.MemberEditModuleRequestEditInfoConsumer

@Keep
public class MemberEditModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/feature/member/edit_intro", RouteInfo("/feature/member/edit_intro",
        ComponentType.ACTIVITY, EditIntroActivity::class.java))
    table.routes.put("/member/edit/avatar_select", RouteInfo("/member/edit/avatar_select",
        ComponentType.ACTIVITY, SelectAvatarActivity::class.java))
    table.routes.put("/member/member_edit", RouteInfo("/member/member_edit", ComponentType.ACTIVITY,
        MemberEditActivity::class.java))
    // Only SelectAvatarActivity gets an injection class; EditIntroActivity and MemberEditActivity
    // have routes only.
    table.injections.put("com.ixradex.member_edit.ui.avatar.SelectAvatarActivity",
        InjectionInfo(SelectAvatarActivity::class.java, SelectAvatarActivityInjection::class.java))
    // Consumers carry no path; each ConsumerInfo just wraps a consumer class.
    table.consumers.add(ConsumerInfo(MemberEditModuleCheckShowEditDialogConsumer::class.java))
    table.consumers.add(ConsumerInfo(MemberEditModuleRequestEditInfoConsumer::class.java))
    return table
  }
}
