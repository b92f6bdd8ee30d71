/*
 * Builds the uikit route table, which holds no routes. getMeta adds one injection entry for the
 * media preview activity and one consumer class, then returns the new table.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.base.router.apt.consumers.FragmentLauncherStartFragmentConsumer
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivity
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivityInjection
import app.module.Module
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteTable

/**
 * The APT Module for uikit
 */
@Keep
class UikitModule : Module {
    override fun getMeta(): RouteTable {
        val routerTable = RouteTable()
        routerTable.version = -1
        //注册依赖注入
        run {
            // With no route for this activity, this entry only links it to its Injection class. No
            // path in this table leads to it.
            routerTable.injections["com.obrovan.core.uikit.component.UiKitMediaPreviewActivity"] = InjectionInfo(UiKitMediaPreviewActivity::class.java, UiKitMediaPreviewActivityInjection::class.java)
        }

        //注册事件处理器
        run {
            // The consumer is registered by its class alone, like the consumers in the register
            // and settings tables.
            routerTable.consumers.add(ConsumerInfo(FragmentLauncherStartFragmentConsumer::class.java))
        }
        return routerTable
    }
}
