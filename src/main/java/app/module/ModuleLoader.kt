/*
 * Finds Module implementations through ServiceLoader and registers each one, so their routes merge
 * into this singleton's table.
 */
package app.module

import app.logging2.LogManager
import java.util.ServiceLoader

object ModuleLoader : ModuleRegistrar() {

    private val loaderTag = ModuleLoader::class.java.simpleName

    fun loadModules() {
        // ServiceLoader creates the providers lazily as the loop iterates.
        val services = ServiceLoader.load(Module::class.java)
        for (module in services) {
            LogManager.get().info(loaderTag, "module = ${module::class.java.name}")
            ModuleLoader.register(module)
        }
    }
}
