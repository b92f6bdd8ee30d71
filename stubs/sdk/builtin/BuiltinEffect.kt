// Stand-in for the built-in effects library's module (package builtin: none of that library is in
// this program's sources and no registry serves it). EffectRegistry adds its Koin module to the
// room's plugins; with none of the library's classes here, the module defines nothing.
package builtin

import org.koin.core.module.Module
import org.koin.dsl.module

object BuiltinEffect {
    fun create(): Module = module { }
}
