/*
 * Registers three consumers in a fresh RouteTable on each getMeta call:
 * LiveModuleGetLiveRoomActivityConsumer, LiveModuleHandleBellaVexConsumer and
 * LiveModuleInLiveRoomActivityConsumer, with no routes or injections.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.base.router.apt.consumers.LiveModuleGetLiveRoomActivityConsumer
import com.obrovan.base.router.apt.consumers.LiveModuleHandleBellaVexConsumer
import com.obrovan.base.router.apt.consumers.LiveModuleInLiveRoomActivityConsumer
import app.router.ConsumerInfo
import app.router.RouteTable
import app.module.Module

@Keep
class LiveApiModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Consumers ----------        
        routeTable.consumers.add(ConsumerInfo(LiveModuleGetLiveRoomActivityConsumer::class.java))
        // Registration goes by these Class objects, not by names, so the LiveModule prefix on the
        // consumers need not match this module's class name.
        routeTable.consumers.add(ConsumerInfo(LiveModuleHandleBellaVexConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(LiveModuleInLiveRoomActivityConsumer::class.java))

        // The table is returned with version -1 and only these three consumer entries.
        return routeTable
    }
}
