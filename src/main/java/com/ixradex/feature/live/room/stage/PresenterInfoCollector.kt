/*
 * Passes each non-null presenter member state to handlePresenterInfoUi; a null emission is dropped
 * and leaves the current UI as it is.
 */
package com.ixradex.feature.live.room.stage

import app.live.bean.MicMemberUiBean
import kotlinx.coroutines.flow.FlowCollector

class PresenterInfoCollector(private val fragment: LiveRoomPresenterFragment) : FlowCollector<MicMemberUiBean?> {
    override suspend fun emit(value: MicMemberUiBean?) {
        if (value != null) {
            fragment.handlePresenterInfoUi(value)
        }
    }
}
