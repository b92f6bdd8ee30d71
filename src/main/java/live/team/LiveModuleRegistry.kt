/*
 * Exposes one module, made by ModuleProvider.createModule(), in a fixed array.
 */
package live.team

import dE.a_2

object LiveModuleRegistry {
    val modules = arrayOf<a_2>(
        ModuleProvider.createModule(),
    )
}
