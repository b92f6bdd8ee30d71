package app.live.config

import factory.ModuleFactory
import module.Module

object ModuleRegistry {
    const val maxModules = 8

    /**
     * Built once, on first access to the object, and holds a single factory-made module.
     */
    val modules = arrayOf<Module>(
        ModuleFactory.create()
    )
}
