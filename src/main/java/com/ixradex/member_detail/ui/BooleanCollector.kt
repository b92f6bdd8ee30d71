/*
 * Collapses the member page's app bar when the scroll flag turns true, but only for a live-room
 * entry that should still scroll to the top. The work is posted so the bar's height has been
 * measured first, and the activity then records the bar as no longer expanded.
 */
package com.ixradex.member_detail.ui

import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import util.DensityUtils
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(
    private val activity: MemberDetailActivity2
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && activity.isLiveRoomEntry() && activity.getShouldScrollToTop()) {
            val appBarLayout = activity.binding.appBarLayout
            appBarLayout.post { scrollAppBarToTop(appBarLayout, activity) }
            activity.setAppBarExpanded(false)
        }
    }

    private fun scrollAppBarToTop(appBar: AppBarLayout, activity: MemberDetailActivity2) {
        // Collapse the app bar, leaving 45dp visible
        val offset = -appBar.height + DensityUtils.dp2px(45)
        activity.setAppBarOffset(appBar, offset)
        val params: ViewGroup.LayoutParams? = appBar.layoutParams
        (params as? CoordinatorLayout.LayoutParams)?.let { lp ->
            when (val behavior = lp.behavior) {
                is AppBarLayout.Behavior -> behavior.setTopAndBottomOffset(offset)
                else -> Unit
            }
        }
    }
}
