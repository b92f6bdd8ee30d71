/*
 * Registers LivePridaViaFragment as a fragment under /live/live_enter_room_effect in a fresh
 * RouteTable with no injections or consumers.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.obrovan.live_enter_room_effect.ui.LivePridaViaFragment

@Keep
class LivePridaViaModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // The path does not follow the class name, so it has to be looked up here rather than
        // derived.
        routeTable.routes["/live/live_enter_room_effect"] = RouteInfo("/live/live_enter_room_effect", ComponentType.FRAGMENT, LivePridaViaFragment::class.java)
        return routeTable
    }
}
