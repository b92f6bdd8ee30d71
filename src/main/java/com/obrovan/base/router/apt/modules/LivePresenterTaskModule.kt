/*
 * Registers three presenter task components as fragment routes and gives PresenterIncomeTaskDialog
 * an injection entry; getMeta returns a newly built RouteTable each time.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.presenter.task.ui.LivePresenterTaskFloatingFragment
import com.ixradex.feature.live.presenter.task.ui.LivePresenterTaskMakerFragment
import com.ixradex.feature.live.presenter.task.ui.PresenterIncomeTaskDialog
import com.ixradex.feature.live.presenter.task.ui.PresenterIncomeTaskDialogInjection

@Keep
class LivePresenterTaskModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // The path live_presenter_task leads to LivePresenterTaskMakerFragment, and
        // presenter_task_header_floating leads to LivePresenterTaskFloatingFragment, so the paths
        // cannot be read off the class names.
        routeTable.routes["/live/live_presenter_task"] = RouteInfo("/live/live_presenter_task", ComponentType.FRAGMENT, LivePresenterTaskMakerFragment::class.java)
        // PresenterIncomeTaskDialog is routed as ComponentType.FRAGMENT, and its injection key
        // below must spell its fully qualified name exactly.
        routeTable.routes["/live/presenter_income_task_dialog"] = RouteInfo("/live/presenter_income_task_dialog", ComponentType.FRAGMENT, PresenterIncomeTaskDialog::class.java)
        routeTable.routes["/live/presenter_task_header_floating"] = RouteInfo("/live/presenter_task_header_floating", ComponentType.FRAGMENT, LivePresenterTaskFloatingFragment::class.java)
        routeTable.injections["com.ixradex.feature.live.presenter.task.ui.PresenterIncomeTaskDialog"] = InjectionInfo(PresenterIncomeTaskDialog::class.java,PresenterIncomeTaskDialogInjection::class.java)
        return routeTable
    }
}
