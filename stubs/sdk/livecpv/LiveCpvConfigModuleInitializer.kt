// Stand-in for the live CPV config library's module initializer (package livecpv: none of that
// library is in this program's sources and no registry serves it). RoomLauncher adds its Koin modules
// to the room's plugins; with none of the library's classes here, it has none.
package livecpv

import org.koin.core.module.Module

object LiveCpvConfigModuleInitializer {
    val moduleInitializer: Array<Module> = emptyArray()
}
