/*
 * Registers LiveEvaluateActivity under /live/live_evaluate and pairs it with
 * LiveEvaluateActivityInjection, in a RouteTable built anew on each getMeta call.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.presenter.evaluate.ui.LiveEvaluateActivity
import com.ixradex.feature.live.presenter.evaluate.ui.LiveEvaluateActivityInjection

@Keep
class LivePresenterEvaluateModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // This route is typed ComponentType.ACTIVITY rather than FRAGMENT, unlike most routes in
        // these modules, and its path and injection key are separate literals.
        routeTable.routes["/live/live_evaluate"] = RouteInfo("/live/live_evaluate", ComponentType.ACTIVITY, LiveEvaluateActivity::class.java)
        routeTable.injections["com.ixradex.feature.live.presenter.evaluate.ui.LiveEvaluateActivity"] = InjectionInfo(LiveEvaluateActivity::class.java,LiveEvaluateActivityInjection::class.java)
        return routeTable
    }
}
