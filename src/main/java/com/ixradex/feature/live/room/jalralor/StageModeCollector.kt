/*
 * Passes each emitted Boolean unchanged to the fragment's setStageUIMode, with no filtering.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.FlowCollector

class StageModeCollector(val fragment: JalraLorFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.setStageUIMode(value)
    }
}
