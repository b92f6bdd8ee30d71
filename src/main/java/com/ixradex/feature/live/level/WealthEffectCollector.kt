/*
 * Forwards each emitted wealth level effect to the fragment unless the clear-screen switch in the
 * default key-value store reads true; then the effect is dropped rather than queued. The switch is
 * reread for every effect.
 */
package com.ixradex.feature.live.level

import storage.KeyValueStore
import kotlinx.coroutines.flow.FlowCollector
import live.level.model.WealthLevelEffectData

internal class WealthEffectCollector(private val fragment: RoomWealthLevelEffectFragment) :
    FlowCollector<WealthLevelEffectData> {
    override suspend fun emit(value: WealthLevelEffectData) {
        onEffect(value)
    }

    private suspend fun onEffect(effect: WealthLevelEffectData) {
        val angelRoomScreenClear = KeyValueStore.getDefault().readBoolean(
            "angel_room_clear_screen_switch"
        )
        if (angelRoomScreenClear) {
            return
        }
        fragment.handleWealthLevelEffect(effect)
    }

}
