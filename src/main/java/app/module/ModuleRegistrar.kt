/*
 * Each registrar instance owns one RouteTable, and every module passed to register has its routes
 * merged into it.
 */
package app.module

import app.router.RouteTable
import app.logging2.LogManager

abstract class ModuleRegistrar {
    private val tag = ModuleRegistrar::class.java.simpleName

    val meta = RouteTable()

    fun register(module: Module) {
        LogManager.get().info(tag, "register :: module = $module")
        meta.merge(module.getMeta())
    }
}
