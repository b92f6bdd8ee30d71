/*
 * Builds the honor and medal route table. getMeta creates a new RouteTable, sets version -1, and
 * puts five routes: three fragments and two activities. It then puts one injection entry for each
 * of those five classes, so the routes and the injections name the same classes one to one.
 * Registering a class here without a matching injection put would break that pairing.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.pelvinix.ixradex.feature.member.horor.ui.BottomQuadaDexFragment
import com.pelvinix.ixradex.feature.member.horor.ui.BottomQuadaDexFragmentInjection
import com.pelvinix.ixradex.feature.member.horor.ui.BottomMemberHonorFragment
import com.pelvinix.ixradex.feature.member.horor.ui.BottomMemberHonorFragmentInjection
import com.pelvinix.ixradex.feature.member.horor.ui.HonoraryTitleListDialog
import com.pelvinix.ixradex.feature.member.horor.ui.HonoraryTitleListDialogInjection
import com.pelvinix.ixradex.feature.member.horor.ui.MemberHonorActivity
import com.pelvinix.ixradex.feature.member.horor.ui.MemberHonorActivityInjection
import com.pelvinix.ixradex.feature.member.horor.ui.MemberMedalActivity
import com.pelvinix.ixradex.feature.member.horor.ui.MemberMedalActivityInjection

@Keep
public class MemberHonorModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    // The path speaks of daily honor while the target is BottomQuadaDexFragment. The path is the
    // route key and the class is the target, and the two need not share a name.
    table.routes.put("/member/bottom_daily_honor", RouteInfo("/member/bottom_daily_honor",
        ComponentType.FRAGMENT, BottomQuadaDexFragment::class.java))
    table.routes.put("/member/bottom_honor", RouteInfo("/member/bottom_honor",
        ComponentType.FRAGMENT, BottomMemberHonorFragment::class.java))
    // The honor_gift_avatar path leads to MemberHonorActivity, an ACTIVITY route, while the two
    // bottom routes above are FRAGMENT routes.
    table.routes.put("/member/honor_gift_avatar", RouteInfo("/member/honor_gift_avatar",
        ComponentType.ACTIVITY, MemberHonorActivity::class.java))
    table.routes.put("/member/honor_medal", RouteInfo("/member/honor_medal", ComponentType.ACTIVITY,
        MemberMedalActivity::class.java))
    // HonoraryTitleListDialog is registered as a FRAGMENT route, like the two bottom fragments.
    table.routes.put("/member/honorary_title_list_dialog",
        RouteInfo("/member/honorary_title_list_dialog", ComponentType.FRAGMENT,
        HonoraryTitleListDialog::class.java))
    // The injection keys follow the route order above. Each key is the fully qualified name of the
    // class it pairs, spelled exactly as the package appears in the imports.
    table.injections.put("com.pelvinix.ixradex.feature.member.horor.ui.BottomQuadaDexFragment",
        InjectionInfo(BottomQuadaDexFragment::class.java,
        BottomQuadaDexFragmentInjection::class.java))
    table.injections.put("com.pelvinix.ixradex.feature.member.horor.ui.BottomMemberHonorFragment",
        InjectionInfo(BottomMemberHonorFragment::class.java,
        BottomMemberHonorFragmentInjection::class.java))
    table.injections.put("com.pelvinix.ixradex.feature.member.horor.ui.HonoraryTitleListDialog",
        InjectionInfo(HonoraryTitleListDialog::class.java,
        HonoraryTitleListDialogInjection::class.java))
    table.injections.put("com.pelvinix.ixradex.feature.member.horor.ui.MemberHonorActivity",
        InjectionInfo(MemberHonorActivity::class.java, MemberHonorActivityInjection::class.java))
    table.injections.put("com.pelvinix.ixradex.feature.member.horor.ui.MemberMedalActivity",
        InjectionInfo(MemberMedalActivity::class.java, MemberMedalActivityInjection::class.java))
    return table
  }
}
