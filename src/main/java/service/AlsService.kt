package service

import org.koin.core.context.GlobalContext

/**
 * The analysis services' locator: hands out the implementation of a service interface that the
 * running Koin graph binds, or null when none is bound (callers then track nothing).
 */
object AlsService {
    fun <T : Any> getService(clazz: Class<T>): T? = GlobalContext.getOrNull()?.getOrNull(clazz.kotlin)

    fun <T : Any> get(clazz: Class<T>): T? = getService(clazz)
}
