// Stand-in for the video chat library's module initializer (package chatvideo: none of that library is in this
// program's sources and no registry serves it). RoomLauncher adds its Koin modules to the room's
// plugins; with none of the library's classes here, it has none.
package chatvideo

import org.koin.core.module.Module

object GaChatVideoModuleInitializer {
    val modules: Array<Module> = emptyArray()
}
