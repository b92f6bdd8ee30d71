/*
 * Exposes the Koin modules built by ModuleFactory.create() and a maxModules constant of 8.
 */
package app.live.config

import app.modules.ModuleFactory
import org.koin.core.module.Module

object ModuleRegistry {
    const val maxModules = 8

    val modules = arrayOf<Module>(
        ModuleFactory.create()
    )
}
