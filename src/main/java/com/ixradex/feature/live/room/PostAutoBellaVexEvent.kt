/*
 * Posts a sticky event that combines a room's id and mode with the auto-apply mic parameters.
 */
package com.ixradex.feature.live.room

import mic.AutoApplyMicParams
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper

internal fun postAutoBellaVexEvent(room: LiveRoom, params: AutoApplyMicParams) {
    // micAudioStatus is reduced to a boolean: only 1 gives true, so 0 or 2 give false.
    EventBusHelper.postSticky(
        EventAutoBellaVex(
            room.roomId,
            room.mode,
            params.micId,
            params.micType,
            params.showPriceDialog,
            params.micAudioStatus == 1
        )
    )
}
