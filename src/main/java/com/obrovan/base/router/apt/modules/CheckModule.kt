/*
 * Each getMeta call returns a fresh RouteTable whose only addition is a ConsumerInfo for
 * AliveCheckModuleStartFaceCheckConsumer; the version is -1, as in each of these modules.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.base.router.apt.consumers.AliveCheckModuleStartFaceCheckConsumer
import app.router.ConsumerInfo
import app.router.RouteTable
import app.module.Module

@Keep
class CheckModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Consumers ----------        
        routeTable.consumers.add(ConsumerInfo(AliveCheckModuleStartFaceCheckConsumer::class.java))

        return routeTable
    }
}
