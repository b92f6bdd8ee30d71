/*
 * Returns a new route table, version -1, that maps the one path /live/live_room_top_fragment to
 * LiveRoomTopFragment as a fragment route, with no injections or consumers.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.feature.live.room.top.LiveRoomTopFragment

@Keep
public class LiveRoomTopModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/live/live_room_top_fragment", RouteInfo("/live/live_room_top_fragment",
        ComponentType.FRAGMENT,
        LiveRoomTopFragment::class.java))
    return table
  }
}
