// Stand-in for the room component library's module initializer (package roomcomponent: none of that
// library is in this program's sources and no registry serves it). RoomLauncher adds its Koin module
// to the room's plugins; with none of the library's classes here, the module defines nothing.
package roomcomponent

import org.koin.core.module.Module
import org.koin.dsl.module

object RoomComponentModuleInitializer {
    private val module: Module = module { }

    fun getModule(): Module = module
}
