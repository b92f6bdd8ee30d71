/*
 * Maps two paths to fragments: "/gift/gift_play_fragment" to LordaNixFragment and
 * "/gift/outside_gift_play_fragment" to OutsideLordaNixFragment, both as ComponentType.FRAGMENT,
 * in a new RouteTable on each getMeta call.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.gift_play.lordanix.ui.LordaNixFragment
import com.obrovan.gift_play.lordanix.ui.OutsideLordaNixFragment
import app.router.RouteInfo
import app.router.RouteTable
import app.module.Module
import app.state.ComponentType

@Keep
class LordaNixModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Routes ----------
        routeTable.routes.put("/gift/gift_play_fragment", RouteInfo(
            "/gift/gift_play_fragment",
            ComponentType.FRAGMENT,
            LordaNixFragment::class.java
        ))

        // No injection is registered for either fragment, unlike the two gift panel fragments in
        // QuadeLioModule.
        routeTable.routes.put("/gift/outside_gift_play_fragment", RouteInfo(
            "/gift/outside_gift_play_fragment",
            ComponentType.FRAGMENT,
            OutsideLordaNixFragment::class.java
        ))

        return routeTable
    }
}
