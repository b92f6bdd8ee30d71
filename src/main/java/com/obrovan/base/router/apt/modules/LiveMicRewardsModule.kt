/*
 * Registers one fragment route and two consumers. getMeta builds a new RouteTable, maps
 * /live/daily_honor_button_fragment to QuadaDexButtonFragment and appends two ConsumerInfo
 * entries.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.ConsumerInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.obrovan.base.router.apt.consumers.MicRewardsRouteShowMicRewardsExitDialogConsumer
import com.obrovan.base.router.apt.consumers.MicRewardsRouteShowPresenterMicRewardsExitDialogConsumer
import com.obrovan.live_mic_rewards.ui.quadadex.QuadaDexButtonFragment

@Keep
class LiveMicRewardsModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // The path names daily_honor while the class is QuadaDexButtonFragment, so the two cannot
        // be matched by name.
        routeTable.routes["/live/daily_honor_button_fragment"] = RouteInfo("/live/daily_honor_button_fragment", ComponentType.FRAGMENT, QuadaDexButtonFragment::class.java)
        // Consumers are added by class alone, with no path key.
        routeTable.consumers.add(ConsumerInfo(MicRewardsRouteShowMicRewardsExitDialogConsumer::class.java))
        routeTable.consumers.add(ConsumerInfo(MicRewardsRouteShowPresenterMicRewardsExitDialogConsumer::class.java))
        return routeTable
    }
}
