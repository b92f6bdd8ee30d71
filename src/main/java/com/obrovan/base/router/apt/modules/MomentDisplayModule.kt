/*
 * Registers the moment viewing screens: six routes spread over /media and /moment paths, and
 * injection entries for five classes. The activities cover preview, detail and text input. The
 * fragments cover the preview, the moment list and a member's moment list. MomentListFragment is
 * the only routed class here without an injection entry. The table is rebuilt on each getMeta call
 * and given priority -1.
 */
package com.obrovan.base.router.apt.modules

import app.module.Module
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import androidx.annotation.Keep
import com.ixradex.feature.moment.display.ui.comment.MomentInputTextActivity
import com.ixradex.feature.moment.display.ui.comment.MomentInputTextActivityInjection
import com.ixradex.feature.moment.display.ui.detail.MomentDetailActivity
import com.ixradex.feature.moment.display.ui.detail.MomentDetailActivityInjection
import com.ixradex.feature.moment.display.ui.list.MemberMomentListFragment
import com.ixradex.feature.moment.display.ui.list.MemberMomentListFragmentInjection
import com.ixradex.feature.moment.display.ui.list.MomentListFragment
import com.ixradex.feature.moment.display.ui.preview.MomentPreviewActivity
import com.ixradex.feature.moment.display.ui.preview.MomentPreviewActivityInjection
import com.ixradex.feature.moment.display.ui.preview.MomentPreviewFragment
import com.ixradex.feature.moment.display.ui.preview.MomentPreviewFragmentInjection

@Keep
class MomentDisplayModule : Module {
    override fun getMeta(): RouteTable {
            val table = RouteTable()
            table.priority = -1
            table.routes.apply {
                // /media/previewNew and /media/previewWrapperActivity point at
                // MomentPreviewFragment and MomentPreviewActivity respectively. Each of those
                // classes gets its own injection entry below.
                put("/media/previewNew", RouteInfo(
                    "/media/previewNew",
                    ComponentType.FRAGMENT,
                    MomentPreviewFragment::class.java,
                ))
                put("/media/previewWrapperActivity", RouteInfo(
                    "/media/previewWrapperActivity",
                    ComponentType.ACTIVITY,
                    MomentPreviewActivity::class.java,
                ))
                put("/moment/detail", RouteInfo(
                    "/moment/detail",
                    ComponentType.ACTIVITY,
                    MomentDetailActivity::class.java,
                ))
                // The input route uses MomentInputTextActivity from the ui.comment package, and
                // its injection key below must keep that ui.comment package segment.
                put("/moment/input", RouteInfo(
                    "/moment/input",
                    ComponentType.ACTIVITY,
                    MomentInputTextActivity::class.java,
                ))
                // MomentListFragment is routed but has no entry in the injections map, unlike
                // MemberMomentListFragment on the next route.
                put("/moment/list", RouteInfo(
                    "/moment/list",
                    ComponentType.FRAGMENT,
                    MomentListFragment::class.java,
                ))
                put("/moment/member_moment_list", RouteInfo(
                    "/moment/member_moment_list",
                    ComponentType.FRAGMENT,
                    MemberMomentListFragment::class.java,
                ))
            }
            table.injections.apply {
                put("com.ixradex.feature.moment.display.ui.comment.MomentInputTextActivity", InjectionInfo(
                    MomentInputTextActivity::class.java,
                    MomentInputTextActivityInjection::class.java,
                ))
                put("com.ixradex.feature.moment.display.ui.detail.MomentDetailActivity", InjectionInfo(
                    MomentDetailActivity::class.java,
                    MomentDetailActivityInjection::class.java,
                ))
                put("com.ixradex.feature.moment.display.ui.list.MemberMomentListFragment", InjectionInfo(
                    MemberMomentListFragment::class.java,
                    MemberMomentListFragmentInjection::class.java,
                ))
                put("com.ixradex.feature.moment.display.ui.preview.MomentPreviewActivity", InjectionInfo(
                    MomentPreviewActivity::class.java,
                    MomentPreviewActivityInjection::class.java,
                ))
                // The preview fragment and its wrapper activity are registered with separate
                // Injection classes. Editing one entry leaves the other unchanged.
                put("com.ixradex.feature.moment.display.ui.preview.MomentPreviewFragment", InjectionInfo(
                    MomentPreviewFragment::class.java,
                    MomentPreviewFragmentInjection::class.java,
                ))
            }
            return table
        }
}
