/*
 * Handles a mic tap by picking the guest for this mic. With a guest present it shows either a
 * price hint dialog or a hello; with no guest it shows a no-guest toast.
 */
package com.ixradex.feature.live.room.stage

import app.text.StringUtils
import toast.ToastHelper
import app.resources.ResourceIds

internal class MicClickHintCoroutine(private val fragment: LiveRoomGuestFragment) {
    suspend fun invoke() {
        // Mic 2 reads the second guest, every other mic the first one.
        val userId = if (fragment.micId == 2) fragment.mRoomViewModel.getSecondGuestInfo()?.getMember()?.id else fragment.mRoomViewModel.getFirstGuestInfo()?.getMember()?.id
        val micStatus = fragment.mViewModel.findMicStatus(fragment.micId.toString())
        when {
            // The price dialog appears only when a mic status exists and its dialogPrice is above
            // zero. A price of 0 or a missing status falls through to sayHello.
            !StringUtils.isBlankOrNull(userId) -> if (micStatus != null && micStatus.dialogPrice > 0) {
                fragment.showPriceHintDialog(userId!!, micStatus.dialogContent, micStatus.dialogPrice)
            } else {
                fragment.sayHello(userId!!)
            }
            else -> ToastHelper.show(ResourceIds.noGuestHint)
        }
    }
}
