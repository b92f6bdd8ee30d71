// Stand-in for the voice room library's module initializer (package voiceroom: none of that library is in this
// program's sources and no registry serves it). RoomLauncher adds its Koin modules to the room's
// plugins; with none of the library's classes here, it has none.
package voiceroom

import org.koin.core.module.Module

object GaVoiceRoomModuleInitializer {
    val modules: Array<Module> = emptyArray()
}
