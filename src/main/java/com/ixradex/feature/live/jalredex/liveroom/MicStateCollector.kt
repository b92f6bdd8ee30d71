package com.ixradex.feature.live.jalredex.liveroom

import kotlinx.coroutines.flow.FlowCollector
import velralix.R

/**
 * Mic state collector
 * 麦克风状态收集器
 * 
 * Collects microphone state changes and updates UI.
 */
internal class MicStateCollector(private val fragment: Live1v1RoomFragment) {
    
    suspend fun collect() {
        fragment.mRoomViewModel.micStateFlow().collect(MicStateHandler(fragment))
    }
    
    /**
     * Handler for mic state changes
     */
    class MicStateHandler(private val fragment: Live1v1RoomFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only the icon changes here. true shows the mic-on drawable and false shows the
            // mic-off drawable.
            fragment.mBinding.ivMic.setImageResource(if (value) R.drawable.ic_velralix_mic_on else R.drawable.ic_velralix_mic_off)
        }
    }
}
