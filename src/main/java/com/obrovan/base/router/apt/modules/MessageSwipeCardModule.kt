/*
 * Registers the swipe card screens in a new RouteTable with priority -1.
 * /message/message_swipe_card is an ACTIVITY backed by MessageSwipeCardActivity, and
 * /message/message_greetings_select_dialog is a FRAGMENT backed by MessageGreetingsSelectDialog.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.cynovo.ixradex.feature.message.swipe.ui.MessageSwipeCardActivity
import com.cynovo.ixradex.feature.message.swipe.ui.greetings.MessageGreetingsSelectDialog

@Keep
class MessageSwipeCardModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                // The dialog is registered with the FRAGMENT type; the ComponentType argument, not
                // the class name, decides that. Neither class in this file gets an injection
                // entry.
                put("/message/message_greetings_select_dialog", RouteInfo(
                    "/message/message_greetings_select_dialog",
                    ComponentType.FRAGMENT,
                    MessageGreetingsSelectDialog::class.java,
                ))
                put("/message/message_swipe_card", RouteInfo(
                    "/message/message_swipe_card",
                    ComponentType.ACTIVITY,
                    MessageSwipeCardActivity::class.java,
                ))
            }
            return table
        }
}
