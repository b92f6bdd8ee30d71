/*
 * Picks what a say-hello tap does: a toast when the current room id is blank, a price hint dialog
 * when the seat's dialogPrice is positive, otherwise sayHello directly.
 */
package com.ixradex.feature.live.room.stage

import app.text.StringUtils
import toast.ToastHelper
import app.resources.ResourceIds

class NoDoubleClickAction(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        val micPos = fragment.mViewModel.findMicStatus(fragment.micId)
        if (StringUtils.isBlankOrNull(fragment.mRoomViewModel.getCurrentRoom().id)) {
            ToastHelper.showToast(ResourceIds.blankIdToast)
        } else if (micPos != null && micPos.dialogPrice > 0) {
            fragment.showPriceHintDialog(micPos)
        } else {
            fragment.sayHello()
        }
    }
}
