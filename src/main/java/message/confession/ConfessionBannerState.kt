/*
 * Banner states: not yet initialized, hidden, or shown with the list of confession banners to
 * display.
 */
package message.confession

import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBanner

sealed class ConfessionBannerState {
    data object HideState: ConfessionBannerState()
    data object UnInitState: ConfessionBannerState()
    data class ShowState(
        val list: List<MessageConfessionBanner>
    ): ConfessionBannerState()
}
