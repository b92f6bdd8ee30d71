/*
 * Registers one ACTIVITY route, /message/recent_visitors, backed by BelneDorActivity, in a new
 * RouteTable with priority -1. No injection or consumer entries are added.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.cynovo.ixradex.feature.message.visitor.BelneDorActivity

@Keep
class MessageVisitorModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                put("/message/recent_visitors", RouteInfo(
                    "/message/recent_visitors",
                    ComponentType.ACTIVITY,
                    BelneDorActivity::class.java,
                ))
            }
            return table
        }
}
