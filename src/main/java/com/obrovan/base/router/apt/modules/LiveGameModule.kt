/*
 * Registers two game fragments under /live paths; getMeta builds a new RouteTable on each call and
 * adds an injection entry only for LiveRoomGameFragment.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.game.ui.LiveGameListDialogFragment
import com.ixradex.feature.live.game.ui.LiveRoomGameFragment
import com.ixradex.feature.live.game.ui.LiveRoomGameFragmentInjection

@Keep
class LiveGameModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // LiveGameListDialogFragment gets a route here but no entry in injections.
        routeTable.routes["/live/live_game_list_dialog"] = RouteInfo("/live/live_game_list_dialog", ComponentType.FRAGMENT, LiveGameListDialogFragment::class.java)
        routeTable.routes["/live/live_room_game_fragment"] = RouteInfo("/live/live_room_game_fragment", ComponentType.FRAGMENT, LiveRoomGameFragment::class.java)
        // The key is LiveRoomGameFragment's fully qualified name written as a literal, so moving
        // the class to another package means updating this string too.
        routeTable.injections["com.ixradex.feature.live.game.ui.LiveRoomGameFragment"] = InjectionInfo(LiveRoomGameFragment::class.java,LiveRoomGameFragmentInjection::class.java)
        return routeTable
    }
}
