/*
 * Drives the proximity sensor from the room view model's proximity state flow, creating the sensor
 * controller lazily on the fragment and switching its icon.
 */
package com.ixradex.feature.live.jalredex.liveroom

import kotlinx.coroutines.flow.FlowCollector
import live.jalredex.ProximitySensorController
import velralix.R
import app.storage.AppContextHolder

/**
 * Proximity state collector
 * 近距离传感器状态收集器
 * 
 * Collects proximity sensor state changes and updates UI and sensor.
 */
internal class ProximityStateCollector(private val fragment: Live1v1RoomFragment) {
    
    suspend fun collect() {
        fragment.mRoomViewModel.proximityStateFlow().collect(ProximityStateHandler(fragment))
    }
    
    /**
     * Handler for proximity state changes
     */
    class ProximityStateHandler(private val fragment: Live1v1RoomFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // The controller is made on the first emission and then reused, so later values start
            // or stop the same instance.
            if (fragment.mProximitySensorManager == null) {
                fragment.mProximitySensorManager = ProximitySensorController(AppContextHolder.getContext())
            }
            // A true value stops the sensor and shows the on icon, while false starts it and shows
            // the off icon.
            if (value) {
                fragment.mProximitySensorManager?.stop()
                fragment.mBinding.ivProximity.setImageResource(R.drawable.ic_velralix_proximity_on)
            } else {
                fragment.mProximitySensorManager?.start()
                fragment.mBinding.ivProximity.setImageResource(R.drawable.ic_velralix_proximity_off)
            }
        }
    }
}
