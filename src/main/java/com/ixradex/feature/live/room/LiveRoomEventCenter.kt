package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/** The live room's page events by name (the float screen shown or hidden), each with its parameters. */
object LiveRoomEventCenter {
    const val SHOW_FLOAT_SCREEN_EVENT = "show_float_screen"
    const val HIDE_FLOAT_SCREEN_EVENT = "hide_float_screen"

    private val events = MutableSharedFlow<Pair<String, Map<String, Any>>>(extraBufferCapacity = 8)

    fun event(name: String): Flow<Map<String, Any>> = events.filter { it.first == name }.map { it.second }

    fun post(name: String, params: Map<String, Any> = emptyMap()) {
        events.tryEmit(name to params)
    }
}
