/*
 * Supplies routing metadata for two banner fragments. getMeta builds a new RouteTable on every
 * call and maps each path string to a RouteInfo naming a fragment class. It also maps each
 * fragment's fully qualified name to an InjectionInfo pairing it with its Injection class.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.obrovan.live.view.banner.ui.LiveBannerFragment
import com.obrovan.live.view.banner.ui.LiveBannerFragmentInjection
import com.obrovan.live.view.banner.ui.OutsideBannerFragment
import com.obrovan.live.view.banner.ui.OutsideBannerFragmentInjection

@Keep
class LiveBannerModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // The path appears twice, once as the map key and once inside RouteInfo; both copies are
        // separate literals and must be edited together.
        routeTable.routes["/feature/outside_banner_fragment"] = RouteInfo("/feature/outside_banner_fragment", ComponentType.FRAGMENT, OutsideBannerFragment::class.java)
        routeTable.routes["/live/live_banner"] = RouteInfo("/live/live_banner", ComponentType.FRAGMENT, LiveBannerFragment::class.java)
        routeTable.injections["com.obrovan.live.view.banner.ui.LiveBannerFragment"] = InjectionInfo(LiveBannerFragment::class.java,LiveBannerFragmentInjection::class.java)
        routeTable.injections["com.obrovan.live.view.banner.ui.OutsideBannerFragment"] = InjectionInfo(OutsideBannerFragment::class.java,OutsideBannerFragmentInjection::class.java)
        return routeTable
    }
}
