// Stand-in for the live mic library's module initializer (package livemic: none of that library is in this
// program's sources and no registry serves it). RoomLauncher adds its Koin modules to the room's
// plugins; with none of the library's classes here, it has none.
package livemic

import org.koin.core.module.Module

object GaLiveMicModuleInitializer {
    val modules: Array<Module> = emptyArray()
}
