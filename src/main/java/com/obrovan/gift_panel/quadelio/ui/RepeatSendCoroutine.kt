/*
 * Sends the given gift again through the view model, tagging the request with the fragment's
 * activity.
 */
package com.obrovan.gift_panel.quadelio.ui

import giftmodel.GiftSendRequest
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import util.ActivityUtils

private suspend fun repeatSend(
    fragment: OutsideQuadeLioFragment,
    gift: Gift
) {
    // The ext bean wraps the activity resolved from the fragment. All other request fields keep
    // their defaults.
    val giftSendRequest =
        GiftSendRequest(gift, extBean = ExtBean(ActivityUtils.activityOf(fragment)))
    fragment.viewModel.sendGift(giftSendRequest)
}
