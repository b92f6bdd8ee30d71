/*
 * Builds a new route table, version -1, that registers three wealth-level fragments (bubble,
 * effect and progress) under /live paths. It adds one injection entry, for the progress fragment
 * only. Each call to getMeta builds and returns a fresh table and shares no state.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.feature.live.level.RoomWealthLevelBubbleFragment
import com.ixradex.feature.live.level.RoomWealthLevelEffectFragment
import com.ixradex.feature.live.level.RoomWealthLevelProgressFragment
import com.ixradex.feature.live.level.RoomWealthLevelProgressFragmentInjection

@Keep
public class LiveWealthLevelModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/live/wealth_level_bubble_fragment",
        RouteInfo("/live/wealth_level_bubble_fragment", ComponentType.FRAGMENT,
        RoomWealthLevelBubbleFragment::class.java))
    table.routes.put("/live/wealth_level_effect_fragment",
        RouteInfo("/live/wealth_level_effect_fragment", ComponentType.FRAGMENT,
        RoomWealthLevelEffectFragment::class.java))
    table.routes.put("/live/wealth_level_progress_fragment",
        RouteInfo("/live/wealth_level_progress_fragment", ComponentType.FRAGMENT,
        RoomWealthLevelProgressFragment::class.java))
    // Only the progress fragment is paired with an injection class. The key is its fully qualified
    // class name, which must stay in step with that class's package and name.
    table.injections.put("com.ixradex.feature.live.level.RoomWealthLevelProgressFragment",
        InjectionInfo(RoomWealthLevelProgressFragment::class.java,
        RoomWealthLevelProgressFragmentInjection::class.java))
    return table
  }
}
