/*
 * Registers five matchmaking fragments under /live paths, each as ComponentType.FRAGMENT, in a
 * RouteTable built fresh on every getMeta call. Only MatchingEffectFragment also gets an injection
 * entry, keyed by its fully qualified class name and pointing at MatchingEffectFragmentInjection.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.live.matchmaking.ui.MatchingCountdownFragment
import com.ixradex.feature.live.matchmaking.ui.MatchingEffectFragment
import com.ixradex.feature.live.matchmaking.ui.MatchingEffectFragmentInjection
import com.ixradex.feature.live.matchmaking.ui.MatchingEndButtonFragment
import com.ixradex.feature.live.matchmaking.ui.MatchingRuleButtonFragment
import com.ixradex.feature.live.matchmaking.ui.MatchingTopicFragment

@Keep
class LiveMatchmakingModule : Module {
    override fun getMeta(): RouteTable {
        val routeTable = RouteTable()
        routeTable.version = -1
        // Each RouteInfo repeats its key path, so a new route needs the same string in both places
        // to stay consistent.
        routeTable.routes["/live/matching_countdown_fragment"] = RouteInfo("/live/matching_countdown_fragment", ComponentType.FRAGMENT, MatchingCountdownFragment::class.java)
        routeTable.routes["/live/matching_effect_fragment"] = RouteInfo("/live/matching_effect_fragment", ComponentType.FRAGMENT, MatchingEffectFragment::class.java)
        routeTable.routes["/live/matching_end_button_fragment"] = RouteInfo("/live/matching_end_button_fragment", ComponentType.FRAGMENT, MatchingEndButtonFragment::class.java)
        routeTable.routes["/live/matching_rule_button_fragment"] = RouteInfo("/live/matching_rule_button_fragment", ComponentType.FRAGMENT, MatchingRuleButtonFragment::class.java)
        routeTable.routes["/live/matching_topic_fragment"] = RouteInfo("/live/matching_topic_fragment", ComponentType.FRAGMENT, MatchingTopicFragment::class.java)
        // InjectionInfo takes the target class first and its Injection class second, the same
        // order every module here uses.
        routeTable.injections["com.ixradex.feature.live.matchmaking.ui.MatchingEffectFragment"] = InjectionInfo(MatchingEffectFragment::class.java,MatchingEffectFragmentInjection::class.java)
        return routeTable
    }
}
