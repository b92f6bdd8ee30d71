/*
 * Registers a single ACTIVITY route, /message/notification, to NotificationActivity in a new
 * RouteTable with priority -1. No injections or consumers are added, so the routes map is the only
 * one filled.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.cynovo.ixradex.feature.message.notification.NotificationActivity

@Keep
class MessageNotificationModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                put("/message/notification", RouteInfo(
                    "/message/notification",
                    ComponentType.ACTIVITY,
                    NotificationActivity::class.java,
                ))
            }
            return table
        }
}
