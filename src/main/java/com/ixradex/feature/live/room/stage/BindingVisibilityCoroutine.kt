/*
 * Suspends while collecting strangerFlow, handing each emission to a BindingVisibilityCollector.
 */
package com.ixradex.feature.live.room.stage

internal class BindingVisibilityCoroutine(private val fragment: LiveRoomGuestFragment) {
    suspend fun invoke() {
        fragment.mViewModel.strangerFlow.collect(BindingVisibilityCollector(fragment))
    }
}
