package giftmodel

import com.obrovan.core.common.bean.ExtBean
import com.obrovan.gift_panel.quadelio.repo.bean.Gift

/**
 * A tap that sends one gift to the selected members. combo: the tap came from the gift's combo
 * view; clickX/clickY: where it was tapped; onSent(count, durationMs) adds count to the combo
 * view and keeps it shown for durationMs.
 */
class GiftSendRequest(
    val gift: Gift,
    val combo: Boolean = false,
    val clickX: Int? = null,
    val clickY: Int? = null,
    val extBean: ExtBean? = null,
    val onSent: ((Int, Long) -> Unit)? = null,
)
