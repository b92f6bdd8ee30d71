package com.ixradex.feature.live.jalredex.liveroom

import kotlinx.coroutines.flow.FlowCollector
import velralix.R

/**
 * Speaker state collector
 * 扬声器状态收集器
 * 
 * Collects speaker state changes and updates UI.
 */
internal class SpeakerStateCollector(private val fragment: Live1v1RoomFragment) {
    
    suspend fun collect() {
        fragment.mRoomViewModel.speakerStateFlow().collect(SpeakerStateHandler(fragment))
    }
    
    /**
     * Handler for speaker state changes
     */
    class SpeakerStateHandler(private val fragment: Live1v1RoomFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only the icon changes here. true shows the speaker-on drawable and false shows the
            // speaker-off drawable.
            fragment.mBinding.ivSpeaker.setImageResource(if (value) R.drawable.ic_velralix_speaker_on else R.drawable.ic_velralix_speaker_off)
        }
    }
}
