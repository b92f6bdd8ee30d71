/*
 * Registers the moment publishing screens: three ACTIVITY routes under /moment and one injection
 * entry, for PhotographAndVideoActivity. PublishMomentActivity and RegisterPublishImageActivity
 * are routed without injection entries. The returned table is new on each call and has priority
 * -1.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.moment.publish.ui.media.PhotographAndVideoActivity
import com.ixradex.feature.moment.publish.ui.media.PhotographAndVideoActivityInjection
import com.ixradex.feature.moment.publish.ui.publish.PublishMomentActivity
import com.ixradex.feature.moment.publish.ui.publish.RegisterPublishImageActivity

@Keep
class MomentPublishModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                put("/moment/photograph_and_video", RouteInfo(
                    "/moment/photograph_and_video",
                    ComponentType.ACTIVITY,
                    PhotographAndVideoActivity::class.java,
                ))
                put("/moment/publish", RouteInfo(
                    "/moment/publish",
                    ComponentType.ACTIVITY,
                    PublishMomentActivity::class.java,
                ))
                // /moment/publish and /moment/register_publish map to two different classes,
                // PublishMomentActivity and RegisterPublishImageActivity, so the path alone
                // selects which screen opens.
                put("/moment/register_publish", RouteInfo(
                    "/moment/register_publish",
                    ComponentType.ACTIVITY,
                    RegisterPublishImageActivity::class.java,
                ))
            }
            table.injections.apply {
                // This is the only injection in this file. Its key must stay equal to the fully
                // qualified name of PhotographAndVideoActivity.
                put("com.ixradex.feature.moment.publish.ui.media.PhotographAndVideoActivity", InjectionInfo(
                    PhotographAndVideoActivity::class.java,
                    PhotographAndVideoActivityInjection::class.java,
                ))
            }
            return table
        }
}
