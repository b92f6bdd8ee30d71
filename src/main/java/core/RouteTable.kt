package core

import app.module.ModuleLoader

/** The class a route path opens, as the loaded modules' route table names it. */
object RouteTable {
    fun findClass(path: String): Class<*>? = ModuleLoader.meta.routes[path]?.componentClass
}
