/*
 * Registers no routes or injections. getMeta returns a new table, version -1, that holds only two
 * consumer entries, added in this order: the GetEmailLoginActivity consumer class, then the
 * GetVerifyCodeActivity one.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.ConsumerInfo
import app.router.RouteTable
import com.obrovan.base.router.apt.consumers.LoginEmailModuleGetEmailLoginActivityConsumer
import com.obrovan.base.router.apt.consumers.LoginEmailModuleGetVerifyCodeActivityConsumer

@Keep
public class LoginEmailModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.consumers.add(ConsumerInfo(LoginEmailModuleGetEmailLoginActivityConsumer::class.java))
    table.consumers.add(ConsumerInfo(LoginEmailModuleGetVerifyCodeActivityConsumer::class.java))
    return table
  }
}
