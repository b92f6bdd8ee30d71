package com.ixradex.feature.live.room

import automic.AutoApplyMicParams
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper

internal fun postAutoBellaVexEvent(room: LiveRoom, params: AutoApplyMicParams) {
    // Posted as sticky, so a subscriber that registers later can still receive this event.
    EventBusHelper.postSticky(
        EventAutoBellaVex(
            room.roomId,
            room.mode,
            params.applyType(),
            params.seatIndex(),
            params.source(),
            params.extra()
        )
    )
}
