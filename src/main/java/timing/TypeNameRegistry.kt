package timing

import koin.bootstrap.KoinLauncher
import koin.bootstrap.KoinManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Platform helpers of the Koin start: the launcher that KoinStarter forwards to, and the
 * thread-safe cache and naming of types used by app/typenames.
 */
object TypeNameRegistry {
    val instance: TypeNameRegistry get() = this

    fun get(): KoinLauncher = KoinManager

    fun <K, V> newCache(): MutableMap<K, V> = ConcurrentHashMap()

    fun resolveName(type: KClass<*>): String = type.java.name
}
