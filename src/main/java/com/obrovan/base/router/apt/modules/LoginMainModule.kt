/*
 * Returns a new route table, version -1, whose one entry maps /login/guide to GuideActivity as an
 * activity route, with no injections or consumers.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import app.module.Module
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import com.ixradex.feature.login.main.activity.GuideActivity

@Keep
public class LoginMainModule : Module {
  public override fun getMeta(): RouteTable {
    val table: RouteTable = RouteTable()
    table.setVersion(-1)
    table.routes.put("/login/guide", RouteInfo("/login/guide", ComponentType.ACTIVITY,
        GuideActivity::class.java))
    return table
  }
}
