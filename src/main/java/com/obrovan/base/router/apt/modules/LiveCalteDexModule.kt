package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.room.caltedex.LiveRoomCalteDexFragment
import com.ixradex.feature.live.room.caltedex.LiveRoomCalteDexFragmentInjection

@Keep
class LiveCalteDexModule : Module {
    /**
     * One fragment route, plus the injection entry for the same class.
     */
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        routeTable.routes["/live/live_room_float_screen_fragment"] = RouteInfo("/live/live_room_float_screen_fragment", ComponentType.FRAGMENT, LiveRoomCalteDexFragment::class.java)
        // The string key spells out LiveRoomCalteDexFragment's package path, so moving the
        // class to another package means editing this key too.
        routeTable.injections["com.ixradex.feature.live.room.caltedex.LiveRoomCalteDexFragment"] = InjectionInfo(LiveRoomCalteDexFragment::class.java,LiveRoomCalteDexFragmentInjection::class.java)
        return routeTable
    }
}
