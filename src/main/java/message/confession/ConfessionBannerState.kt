package message.confession

import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBanner

sealed class ConfessionBannerState {
    /**
     * Data objects give each state a readable toString and singleton equality.
     */
    data object Hide: ConfessionBannerState()
    data object UnInit: ConfessionBannerState()
    data class Show(
        val list: List<MessageConfessionBanner>
    ): ConfessionBannerState()
}
