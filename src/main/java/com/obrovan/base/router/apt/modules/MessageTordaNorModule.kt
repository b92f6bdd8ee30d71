/*
 * Returns a new route table, version -1, that maps /message/ai_hello_dialog to
 * MessageTordaNorDialog as a FRAGMENT route, with no injections or consumers.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.feature.message.tordanor.fragment.MessageTordaNorDialog

@Keep
public class MessageTordaNorModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/message/ai_hello_dialog", RouteInfo("/message/ai_hello_dialog",
        ComponentType.FRAGMENT, MessageTordaNorDialog::class.java))
    return table
  }
}
