/*
 * Describes the media selector screens as route-table data. Each call to getMeta fills a new
 * RouteTable. It adds two activity routes, for the camera and the selector, each keyed by its own
 * path string. It then maps the fully qualified name of each of those two activities to an
 * InjectionInfo that pairs the activity class with its Injection class.
 */
package com.obrovan.base.router.apt.modules

import androidx.annotation.Keep
import com.obrovan.core.uikit.selector.ui.CameraActivity
import com.obrovan.core.uikit.selector.ui.CameraActivityInjection
import com.obrovan.core.uikit.selector.ui.SelectorActivity
import com.obrovan.core.uikit.selector.ui.SelectorActivityInjection
import app.state.ComponentType
import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable

/**
 * The APT Module for selector
 */
@Keep
class SelectorModule : Module {
    override fun getMeta(): RouteTable {
        val routerTable = RouteTable()
        routerTable.version = -1
        //注册Router
        run {
            // register router
            routerTable.routes["/media/camera"] = RouteInfo("/media/camera", ComponentType.ACTIVITY, CameraActivity::class.java)
            // Each map key repeats the path passed to RouteInfo, so a lookup by path and the path
            // stored in the entry stay the same.
            routerTable.routes["/media/select"] = RouteInfo("/media/select", ComponentType.ACTIVITY, SelectorActivity::class.java)
        }

        //注册依赖注入
        run {
            // Injection keys are class names written as string literals. If a class is renamed or
            // moved and this string is not edited, the entry stays under the old name.
            routerTable.injections["com.obrovan.core.uikit.selector.ui.CameraActivity"] = InjectionInfo(CameraActivity::class.java, CameraActivityInjection::class.java)
            routerTable.injections["com.obrovan.core.uikit.selector.ui.SelectorActivity"] = InjectionInfo(SelectorActivity::class.java, SelectorActivityInjection::class.java)
        }
        return routerTable
    }
}
