package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The room's operation view asks to be closed: the page hides its operation positions. */
object RoomOperateViewEventDispatcher {
    private val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val operateEventFlow: SharedFlow<Unit> get() = events

    fun dispatchClose() {
        events.tryEmit(Unit)
    }
}
