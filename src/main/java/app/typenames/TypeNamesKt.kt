/*
 * Caches class names: nameOf returns a stored name, or resolves one through TypeNameRegistry and
 * stores it.
 */
package app.typenames

import kotlin.reflect.KClass as c_2
import timing.TypeNameRegistry

public val typeNameCache: MutableMap<c_2<*>, String> = TypeNameRegistry.newCache()

public fun c_2<*>.nameOf(): String = typeNameCache[this] ?: computeName()

public fun c_2<*>.computeName(): String = TypeNameRegistry.resolveName(this).also {
    typeNameCache += this@computeName to it
}
