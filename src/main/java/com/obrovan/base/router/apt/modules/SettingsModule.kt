/*
 * Supplies the route table for the settings feature. getMeta returns a new RouteTable with two
 * activity routes, one for the settings screen and one for switching language. The table also
 * holds one consumer class, registered by class alone.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.pelvinix.setting.activity.SettingsActivity
import com.pelvinix.setting.activity.SwitchLanguageActivity
import com.obrovan.base.router.apt.consumers.SettingModuleSaveAppLanguageConsumer
import app.state.ComponentType
import app.module.Module
import app.router.ConsumerInfo
import app.router.RouteInfo
import app.router.RouteTable

/**
 * The APT Module for settings
 */
@Keep
class SettingsModule : Module {
    override fun getMeta(): RouteTable {
        val routerTable = RouteTable()
        routerTable.version = -1
        //注册Router
        run {
            // register router
            routerTable.routes["/setting/setting"] = RouteInfo("/setting/setting", ComponentType.ACTIVITY, SettingsActivity::class.java)
            routerTable.routes["/setting/switch_language"] = RouteInfo("/setting/switch_language", ComponentType.ACTIVITY, SwitchLanguageActivity::class.java)
        }

        //注册事件处理器
        run {
            // A consumer entry is added with the add call, unlike routes and injections, which are
            // stored under string keys.
            routerTable.consumers.add(ConsumerInfo(SettingModuleSaveAppLanguageConsumer::class.java))
        }
        return routerTable
    }
}
