/*
 * Builds a new RouteTable on every getMeta call. The table holds one consumer entry,
 * AppraiseModuleShowAppraiseDialogConsumer, and no routes or injections, with version set to -1.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.base.router.apt.consumers.AppraiseModuleShowAppraiseDialogConsumer
import app.router.ConsumerInfo
import app.router.RouteTable
import app.module.Module

@Keep
class AppraiseModule : Module {

    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1       

        // ---------- Consumers ----------        
        routeTable.consumers.add(ConsumerInfo(AppraiseModuleShowAppraiseDialogConsumer::class.java))

        return routeTable
    }
}
