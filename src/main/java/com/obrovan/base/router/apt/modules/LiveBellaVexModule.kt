/*
 * Registers two FRAGMENT routes, "/live/room_apply_mic_dialog" for RoomBellaVexDialog and
 * "/live/room_manage_apply_mic_dialog" for RoomManageBellaVexDialog. It also adds one injection
 * that pairs RoomManageBellaVexDialog with RoomManageBellaVexDialogInjection. getMeta builds these
 * into a new RouteTable on each call, with version -1 and no consumers.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.ixradex.feature.live.bellavex.RoomBellaVexDialog
import com.ixradex.feature.live.bellavex.RoomManageBellaVexDialog
import com.ixradex.feature.live.bellavex.RoomManageBellaVexDialogInjection
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.module.Module
import app.state.ComponentType

@Keep
class LiveBellaVexModule : Module {

    /**
     * Routes are put before the injection; route keys are paths, while the injection key is a
     * class name, so the two maps use different kinds of key.
     */
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Routes ----------
        routeTable.routes.put("/live/room_apply_mic_dialog", RouteInfo(
            "/live/room_apply_mic_dialog",
            ComponentType.FRAGMENT,
            RoomBellaVexDialog::class.java
        ))

        // The injection key below must equal RoomManageBellaVexDialog's qualified name;
        // RoomBellaVexDialog has no injection entry.
        routeTable.routes.put("/live/room_manage_apply_mic_dialog", RouteInfo(
            "/live/room_manage_apply_mic_dialog",
            ComponentType.FRAGMENT,
            RoomManageBellaVexDialog::class.java
        ))

        // ---------- Injections ----------
        routeTable.injections.put("com.ixradex.feature.live.bellavex.RoomManageBellaVexDialog", InjectionInfo(
            RoomManageBellaVexDialog::class.java, RoomManageBellaVexDialogInjection::class.java
        ))

        return routeTable
    }
}
