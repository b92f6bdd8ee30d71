/*
 * Builds a route table for three fragment screens. getMeta makes a new RouteTable, sets its
 * version, and puts each screen under a path string that is repeated inside its RouteInfo. It then
 * adds one injection entry for the members dialog and returns the table, keeping no state between
 * calls.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.feature.live.room.stage.LiveRoomStageFragment
import com.ixradex.feature.live.room.stage.MatchmakingRoomStageFragment
import com.ixradex.feature.live.room.stage.RoomMembersTabDialog
import com.ixradex.feature.live.room.stage.RoomMembersTabDialogInjection

@Keep
public class LiveRoomStageModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    // Every module shown here sets this same version of -1.
    table.setVersion(-1)
    table.routes.put("/live/live_room_members_dialog", RouteInfo("/live/live_room_members_dialog",
        ComponentType.FRAGMENT,
        RoomMembersTabDialog::class.java))
    table.routes.put("/live/live_room_stage_fragment", RouteInfo("/live/live_room_stage_fragment",
        ComponentType.FRAGMENT,
        LiveRoomStageFragment::class.java))
    table.routes.put("/live/matchmaking_room_stage_fragment",
        RouteInfo("/live/matchmaking_room_stage_fragment", ComponentType.FRAGMENT,
        MatchmakingRoomStageFragment::class.java))
    // The key is RoomMembersTabDialog's fully qualified name as text, so moving or renaming that
    // class means editing this string too.
    table.injections.put("com.ixradex.feature.live.room.stage.RoomMembersTabDialog",
        InjectionInfo(RoomMembersTabDialog::class.java,
        RoomMembersTabDialogInjection::class.java))
    return table
  }
}
