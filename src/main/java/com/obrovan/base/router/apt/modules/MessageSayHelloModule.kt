/*
 * Registers a single ACTIVITY route, /message/say_hello, to SayHelloActivity. getMeta returns a
 * new RouteTable with priority -1 and adds no injection or consumer entries.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.cynovo.ixradex.feature.message.sayhello.SayHelloActivity

@Keep
class MessageSayHelloModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                put("/message/say_hello", RouteInfo(
                    "/message/say_hello",
                    ComponentType.ACTIVITY,
                    SayHelloActivity::class.java,
                ))
            }
            return table
        }
}
