/*
 * Returns a new route table, version -1, with two fragment routes: the base single-team path and a
 * child path ending in /btn for SingleTeamBtnFragment.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.obrovan.live_single_team.ui.LiveSingleTeamFragment
import com.obrovan.live_single_team.ui.SingleTeamBtnFragment

@Keep
public class LiveSingleTeamModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/live/live_single_team", RouteInfo("/live/live_single_team",
        ComponentType.FRAGMENT, LiveSingleTeamFragment::class.java))
    // The /btn path is a separate key of its own, not a nested route, and it maps straight to its
    // own class.
    table.routes.put("/live/live_single_team/btn", RouteInfo("/live/live_single_team/btn",
        ComponentType.FRAGMENT, SingleTeamBtnFragment::class.java))
    return table
  }
}
