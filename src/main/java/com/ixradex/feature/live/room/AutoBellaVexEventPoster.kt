/*
 * Builds an EventAutoBellaVex from the room's id and mode and from the params' source, seat index,
 * mic type and extra, and posts it through EventBusHelper.postSticky.
 */
package com.ixradex.feature.live.room

import bellavex.AutoBellaVexParams
import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper

class AutoBellaVexEventPoster(private val room: LiveRoom, private val params: AutoBellaVexParams) {
    
    /**
     * Each call builds and posts a new event.
     */
    operator fun invoke() {
        EventBusHelper.postSticky(
            EventAutoBellaVex(
                room.roomId,
                room.mode,
                params.source,
                params.seatIndex,
                params.micType,
                params.extra
            )
        )
    }
}
