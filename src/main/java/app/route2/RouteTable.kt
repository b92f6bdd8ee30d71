package app.route2

import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteMeta

/**
 * 路由表
 */
abstract class RouteTable {

    /**
     * 获取路由
     */
    abstract fun getRoute2(path: String): RouteInfo?

    /**
     * 获取所有路由
     */
    abstract fun getRoutes(): List<RouteInfo>

    /**
     * 获取服务
     */
    abstract fun getService(clazz: Class<*>): InjectionInfo<*>?

    /**
     * 获取所有服务
     */
    abstract fun getServices(): List<InjectionInfo<*>>

    /**
     * 获取路由组
     */
    abstract fun getRouteGroups(): List<ConsumerInfo>

    /**
     * 添加路由元信息
     */
    abstract fun addMeta(meta: RouteMeta)
}
