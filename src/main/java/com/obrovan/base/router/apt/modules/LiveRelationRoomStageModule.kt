/*
 * Registers the relation-room stage fragment and its audio fragment as fragment routes. getMeta
 * builds a new RouteTable and adds an injection entry only for LiveRelationStageJalraLorFragment
 * from the audio package.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.relation.room.stage.LiveRelationStageFragment
import com.ixradex.feature.live.relation.room.stage.audio.LiveRelationStageJalraLorFragment
import com.ixradex.feature.live.relation.room.stage.audio.LiveRelationStageJalraLorFragmentInjection

@Keep
class LiveRelationRoomStageModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // The path live_audio_fragment points at LiveRelationStageJalraLorFragment, so the path
        // cannot be worked out from the class name.
        routeTable.routes["/live/live_audio_fragment"] = RouteInfo("/live/live_audio_fragment", ComponentType.FRAGMENT, LiveRelationStageJalraLorFragment::class.java)
        // LiveRelationStageFragment gets a route but no injection entry in this table.
        routeTable.routes["/live/relation_stage_fragment"] = RouteInfo("/live/relation_stage_fragment", ComponentType.FRAGMENT, LiveRelationStageFragment::class.java)
        // The key includes the audio subpackage and must equal the class's fully qualified name;
        // the class literal beside it does not enforce that match.
        routeTable.injections["com.ixradex.feature.live.relation.room.stage.audio.LiveRelationStageJalraLorFragment"] = InjectionInfo(LiveRelationStageJalraLorFragment::class.java,LiveRelationStageJalraLorFragmentInjection::class.java)
        return routeTable
    }
}
