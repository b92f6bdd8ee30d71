/*
 * Registers one route, /message/follows_fans, as an ACTIVITY backed by MessageFollowActivity. It
 * goes into a new RouteTable with priority -1, and no injections or consumers are added.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.message.follow.MessageFollowActivity

@Keep
class MessageFollowModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                put("/message/follows_fans", RouteInfo(
                    "/message/follows_fans",
                    ComponentType.ACTIVITY,
                    MessageFollowActivity::class.java,
                ))
            }
            return table
        }
}
