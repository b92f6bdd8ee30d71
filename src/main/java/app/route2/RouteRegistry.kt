/*
 * Answers route and service lookups from one RouteMeta that addMeta grows by merging. Lookups
 * therefore see only what was added before them. Routes are keyed by path and services by class
 * canonical name, and the list getters return copies.
 */
package app.route2

import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteMeta
import app.logging2.LogManager

class RouteRegistry : RouteTable() {

    private val TAG = RouteRegistry::class.java.simpleName
    private var meta: RouteMeta = RouteMeta()

    override fun getRouteGroups(): List<ConsumerInfo> {
        return meta.consumers
    }

    override fun getService(clazz: Class<*>): InjectionInfo<*>? {

        // canonicalName is null for local and anonymous classes, so those look up a null key.
        val key = clazz.canonicalName

        return meta.injections[key]
    }

    override fun getServices(): List<InjectionInfo<*>> {
        return ArrayList(meta.injections.values)
    }

    override fun getRoute2(path: String): RouteInfo? {
        LogManager.getLogger().v(TAG, "getRoute(path = $path)")
        return meta.routes[path]
    }

    override fun getRoutes(): List<RouteInfo> {
        return ArrayList(meta.routes.values)
    }

    override fun addMeta(meta: RouteMeta) {

        this.meta.merge(meta)

        // Here meta is the parameter, so the log shows what was added, not the merged table.
        LogManager.getLogger().v(TAG, "meta = $meta")
    }
}
