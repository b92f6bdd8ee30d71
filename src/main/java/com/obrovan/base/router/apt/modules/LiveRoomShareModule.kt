/*
 * Registers LiveRoomShareActivity as an activity route under /live/live_room_share in a new
 * RouteTable, with no injection or consumer entries.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.room.share.LiveRoomShareActivity

@Keep
class LiveRoomShareModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // This route is typed ComponentType.ACTIVITY, unlike the fragment routes that most modules
        // here register.
        routeTable.routes["/live/live_room_share"] = RouteInfo("/live/live_room_share", ComponentType.ACTIVITY, LiveRoomShareActivity::class.java)
        return routeTable
    }
}
