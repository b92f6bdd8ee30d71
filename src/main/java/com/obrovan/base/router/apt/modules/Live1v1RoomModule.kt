/*
 * getMeta returns a new RouteTable with version -1 whose single addition is a ConsumerInfo for
 * Live1v1RoomModuleGetOperateDescConsumer; it declares no routes and no injections.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.base.router.apt.consumers.Live1v1RoomModuleGetOperateDescConsumer
import app.router.ConsumerInfo
import app.router.RouteTable
import app.module.Module

@Keep
class Live1v1RoomModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Consumers ----------        
        routeTable.consumers.add(ConsumerInfo(Live1v1RoomModuleGetOperateDescConsumer::class.java))

        return routeTable
    }
}
