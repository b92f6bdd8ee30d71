/*
 * Registers a single fragment route in a fresh RouteTable, with no injection or consumer entries.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.friend.level.fragment.LiveDorroTiaEffectFragment

@Keep
class LiveDorroTiaModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // The path friend_level_effect does not follow the class name LiveDorroTiaEffectFragment,
        // so lookups must use this exact literal.
        routeTable.routes["/live/live_friend_level_effect"] = RouteInfo("/live/live_friend_level_effect", ComponentType.FRAGMENT, LiveDorroTiaEffectFragment::class.java)
        return routeTable
    }
}
