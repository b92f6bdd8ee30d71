/*
 * Registers the room input fragment and the room conversation tab dialog as fragment routes, with
 * an injection entry for RoomConversationTabDialog only; getMeta builds a new table on each call.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.room.input.LiveRoomInputFragment
import com.ixradex.feature.live.room.input.RoomConversationTabDialog
import com.ixradex.feature.live.room.input.RoomConversationTabDialogInjection

@Keep
class LiveRoomInputModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        routeTable.routes["/live/live_room_input_fragment"] = RouteInfo("/live/live_room_input_fragment", ComponentType.FRAGMENT, LiveRoomInputFragment::class.java)
        // RoomConversationTabDialog is a dialog by name but is routed as ComponentType.FRAGMENT,
        // and its injection key below spells out its full package path.
        routeTable.routes["/live/room_conversation_tab_dialog"] = RouteInfo("/live/room_conversation_tab_dialog", ComponentType.FRAGMENT, RoomConversationTabDialog::class.java)
        routeTable.injections["com.ixradex.feature.live.room.input.RoomConversationTabDialog"] = InjectionInfo(RoomConversationTabDialog::class.java,RoomConversationTabDialogInjection::class.java)
        return routeTable
    }
}
