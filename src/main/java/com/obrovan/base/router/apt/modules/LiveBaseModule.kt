/*
 * Registers three live-room components with the router. getMeta returns a freshly built RouteTable
 * whose routes map three paths to their classes, and whose injections map two of those classes, by
 * fully qualified name, to their Injection classes.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragment
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragmentInjection
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialogInjection
import com.obrovan.core.liveroom.ui.toperror.ChatTopFloatErrorFragment

@Keep
class LiveBaseModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        routeTable.routes["/chat/top_float_error_fragment"] = RouteInfo("/chat/top_float_error_fragment", ComponentType.FRAGMENT, ChatTopFloatErrorFragment::class.java)
        routeTable.routes["/live/effect_container_fragment"] = RouteInfo("/live/effect_container_fragment", ComponentType.FRAGMENT, EffectContainerFragment::class.java)
        // LiveMemberCardDialog is registered as ComponentType.FRAGMENT despite its name, while
        // ChatTopFloatErrorFragment gets no injection entry at all.
        routeTable.routes["/live/live_member_card"] = RouteInfo("/live/live_member_card", ComponentType.FRAGMENT, LiveMemberCardDialog::class.java)
        routeTable.injections["com.obrovan.core.liveroom.ui.effect.EffectContainerFragment"] = InjectionInfo(EffectContainerFragment::class.java,EffectContainerFragmentInjection::class.java)
        routeTable.injections["com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog"] = InjectionInfo(LiveMemberCardDialog::class.java,LiveMemberCardDialogInjection::class.java)
        return routeTable
    }
}
