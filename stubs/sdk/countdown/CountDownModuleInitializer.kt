// Stand-in for the countdown library's module initializer (package countdown: none of that library
// is in this program's sources and no registry serves it). RoomLauncher adds its Koin modules to the
// room's plugins; with none of the library's classes here, it has none.
package countdown

import org.koin.core.module.Module

object CountDownModuleInitializer {
    fun getModules(): Array<Module> = emptyArray()
}
