/*
 * Builds the route table for the register feature. Each call to getMeta creates a new RouteTable.
 * It maps the path "/base/register" to BaseInfoActivity as an activity route, adds one consumer
 * class, and returns the table.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.ixradex.feature.register.activity.BaseInfoActivity
import com.obrovan.base.router.apt.consumers.RegisterModuleAttemptGetAdjustInfoConsumer
import app.state.ComponentType
import app.module.Module
import app.router.ConsumerInfo
import app.router.RouteInfo
import app.router.RouteTable

/**
 * The APT Module for register
 */
@Keep
class RegisterModule : Module {
    override fun getMeta(): RouteTable {
        val routerTable = RouteTable()
        // The version is set to -1 in the same way in each of the module tables shown here.
        routerTable.version = -1
        //注册Router
        run {
            // register router
            routerTable.routes["/base/register"] = RouteInfo("/base/register", ComponentType.ACTIVITY, BaseInfoActivity::class.java)
        }

        //注册事件处理器
        run {
            // The consumer is registered by its class alone; ConsumerInfo gets no path or key.
            routerTable.consumers.add(ConsumerInfo(RegisterModuleAttemptGetAdjustInfoConsumer::class.java))
        }
        return routerTable
    }
}
