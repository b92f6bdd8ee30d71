/*
 * Registers one route, /live/live_decoration_center, to LiveDecorationCenterFragment as a
 * fragment; getMeta returns a new table with no injections or consumers.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.decoration.center.ui.LiveDecorationCenterFragment

@Keep
class LiveDecorationCenterModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        // Every module here sets this same -1 value.
        routeTable.version = -1
        routeTable.routes["/live/live_decoration_center"] = RouteInfo("/live/live_decoration_center", ComponentType.FRAGMENT, LiveDecorationCenterFragment::class.java)
        return routeTable
    }
}
