/*
 * Registers two home recommendation fragments, under /home and /main paths, plus one consumer,
 * HomeRecommendModuleOnHomeListScrollConsumer. They go into a new RouteTable with priority -1, and
 * no injection entries are added.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.ConsumerInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.pelvinix.ixradex.feature.home.recommend.fragments.FemaleTaskEnterFragment
import com.pelvinix.ixradex.feature.home.recommend.fragments.OpenLiveButtonFragment
import com.obrovan.base.router.apt.consumers.HomeRecommendModuleOnHomeListScrollConsumer

@Keep
class RecommendModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                put("/home/open_live_button_fragment", RouteInfo(
                    "/home/open_live_button_fragment",
                    ComponentType.FRAGMENT,
                    OpenLiveButtonFragment::class.java,
                ))
                put("/main/female/task", RouteInfo(
                    "/main/female/task",
                    ComponentType.FRAGMENT,
                    FemaleTaskEnterFragment::class.java,
                ))
            }
            // The consumer's class name starts with HomeRecommendModule while this class is
            // RecommendModule. This add call is the only link between them, so check this line
            // when renaming either class.
            table.consumers.add(ConsumerInfo(
                HomeRecommendModuleOnHomeListScrollConsumer::class.java,
            ))
            return table
        }
}
