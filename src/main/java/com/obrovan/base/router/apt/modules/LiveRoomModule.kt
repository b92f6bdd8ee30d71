/*
 * Registers seven room-level fragments under /live paths, among them several room fragments and a
 * closed-room screen, plus one injection entry. getMeta builds a new RouteTable on each call.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.room.Angel7RoomFragment
import com.ixradex.feature.live.room.LiveRoomClosedFragment
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.MatchmakingRoomFragment
import com.ixradex.feature.live.room.RelationRoomFragment
import com.ixradex.feature.live.room.ui.LiveSignDialogFragment
import com.ixradex.feature.live.room.ui.LiveSignDialogFragmentInjection
import com.ixradex.feature.live.room.ui.LiveTabSingleDialogFragment
import com.ixradex.feature.live.room.ui.raffle.LiveGameRaffleFragment

@Keep
class LiveRoomModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // All seven routes use ComponentType.FRAGMENT, and the keys are inserted in alphabetical
        // order of path, so a new route can be placed by its path to keep that order.
        routeTable.routes["/live/angel_7_room_fragment"] = RouteInfo("/live/angel_7_room_fragment", ComponentType.FRAGMENT, Angel7RoomFragment::class.java)
        routeTable.routes["/live/live_game_raffle_fragment"] = RouteInfo("/live/live_game_raffle_fragment", ComponentType.FRAGMENT, LiveGameRaffleFragment::class.java)
        routeTable.routes["/live/live_room_closed_fragment"] = RouteInfo("/live/live_room_closed_fragment", ComponentType.FRAGMENT, LiveRoomClosedFragment::class.java)
        routeTable.routes["/live/live_room_fragment"] = RouteInfo("/live/live_room_fragment", ComponentType.FRAGMENT, LiveRoomFragment::class.java)
        // The path live_tab_day_sign_dialog maps to LiveTabSingleDialogFragment, not to
        // LiveSignDialogFragment, which has only an injection entry below.
        routeTable.routes["/live/live_tab_day_sign_dialog"] = RouteInfo("/live/live_tab_day_sign_dialog", ComponentType.FRAGMENT, LiveTabSingleDialogFragment::class.java)
        routeTable.routes["/live/matchmaking_room_fragment"] = RouteInfo("/live/matchmaking_room_fragment", ComponentType.FRAGMENT, MatchmakingRoomFragment::class.java)
        routeTable.routes["/live/relation_room_fragment"] = RouteInfo("/live/relation_room_fragment", ComponentType.FRAGMENT, RelationRoomFragment::class.java)
        // LiveSignDialogFragment gets injection info even though no route here names it. The key
        // is its fully qualified name as a literal, so moving the class to another package means
        // changing this string too.
        routeTable.injections["com.ixradex.feature.live.room.ui.LiveSignDialogFragment"] = InjectionInfo(LiveSignDialogFragment::class.java,LiveSignDialogFragmentInjection::class.java)
        return routeTable
    }
}
