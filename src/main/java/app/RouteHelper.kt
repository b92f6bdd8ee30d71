package app

import app.module.ModuleLoader

/** The screens behind the app's routes. */
object RouteHelper {
    /** The class a route opens, or null when no module registers it. */
    fun findClass(path: String): Class<*>? = ModuleLoader.meta.routes[path]?.componentClass
}
