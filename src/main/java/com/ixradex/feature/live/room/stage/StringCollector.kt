/*
 * Passes each string emitted by sayHelloFlow on to the room view model's onSayHello handler.
 */
package com.ixradex.feature.live.room.stage

import kotlinx.coroutines.flow.FlowCollector

class StringCollector(private val fragment: LiveRoomPresenterFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.mRoomViewModel.onSayHello(value)
    }
}
