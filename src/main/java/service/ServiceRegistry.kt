package service

import java.util.ServiceLoader

/** The modules' services, found by java.util.ServiceLoader (META-INF/services); null when none is there. */
object ServiceRegistry {
    fun <T> get(type: Class<T>): T? = ServiceLoader.load(type, type.classLoader).firstOrNull()
}
