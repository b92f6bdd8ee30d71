/*
 * Forwards every emitted stage value straight to the fragment's handleAudioStageUI, with no
 * filtering or transformation.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.FlowCollector
import live.mic.stage.JalraLorStage

class AudioStageCollector(val fragment: JalraLorFragment) : FlowCollector<JalraLorStage> {

    override suspend fun emit(value: JalraLorStage) {
        fragment.handleAudioStageUI(value)
    }
}
