/*
 * Contributes one consumer and no routes or injections: getMeta returns a fresh RouteTable whose
 * only entry is a ConsumerInfo wrapping LiveRecommendModuleUpdateRecommendRoomConsumer.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.ConsumerInfo
import app.router.RouteTable
import androidx.annotation.Keep
import com.obrovan.base.router.apt.consumers.LiveRecommendModuleUpdateRecommendRoomConsumer

@Keep
class LiveRoomListModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        routeTable.consumers.add(ConsumerInfo(LiveRecommendModuleUpdateRecommendRoomConsumer::class.java))
        return routeTable
    }
}
