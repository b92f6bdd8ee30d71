/*
 * Static entry points, through @JvmStatic, that forward starting Koin and loading modules to the
 * launcher returned by TypeNameRegistry.instance.get().
 */
package koin.bootstrap

import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration
import timing.TypeNameRegistry

object KoinStarter {
    @JvmStatic
    fun loadModules(module: Module) {
        TypeNameRegistry.instance.get().loadModules(module)
    }

    @JvmStatic
    fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication {
        return TypeNameRegistry.instance.get().startKoin(appDeclaration)
    }

}
