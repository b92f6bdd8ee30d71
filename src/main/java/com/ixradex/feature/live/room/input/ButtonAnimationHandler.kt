package com.ixradex.feature.live.room.input

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes button animation events to the fragment.
 */
internal class ButtonAnimationHandler(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<Int> {

    /**
     * The Int is forwarded unchanged. Its meaning is left to handleButtonAnimation.
     */
    override suspend fun emit(value: Int) {
        fragment.handleButtonAnimation(value)
    }
}
