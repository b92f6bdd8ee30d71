/*
 * Registers a single FRAGMENT route, "/live/angel_7_room_stage_fragment", pointing at
 * Angel7RoomStageFragment; getMeta builds a new RouteTable on each call, with version -1 and no
 * injections or consumers.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.ixradex.feature.live_angel7.room.stage.fragment.Angel7RoomStageFragment
import app.router.RouteInfo
import app.router.RouteTable
import app.module.Module
import app.state.ComponentType

@Keep
class PrilaFen7StageModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Routes ----------
        routeTable.routes.put("/live/angel_7_room_stage_fragment", RouteInfo(
            "/live/angel_7_room_stage_fragment",
            ComponentType.FRAGMENT,
            Angel7RoomStageFragment::class.java
        ))

        return routeTable
    }
}
