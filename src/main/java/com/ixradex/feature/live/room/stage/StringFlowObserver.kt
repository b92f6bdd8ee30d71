/*
 * Suspends while collecting sayHelloFlow into a StringCollector, which hands each emitted string
 * to the room view model.
 */
package com.ixradex.feature.live.room.stage

class StringFlowObserver(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        fragment.mViewModel.sayHelloFlow.collect(StringCollector(fragment))
    }
}
