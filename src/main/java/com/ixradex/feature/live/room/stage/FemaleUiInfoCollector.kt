/*
 * Logs each female guest UI update from a flow and forwards a non-null value to the fragment's
 * member-info handler, but only when the fragment's seat is mic 3.
 */
package com.ixradex.feature.live.room.stage

import app.live.bean.MicMemberUiBean
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.StageModule

internal class FemaleUiInfoCollector(
    private val fragment: LiveRoomGuestFragment
) : FlowCollector<MicMemberUiBean?> {

    /**
     * Each value passes through here, so a null is still logged even though it changes nothing.
     */
    override suspend fun emit(value: MicMemberUiBean?) {
        onFemaleUiInfo(value)
    }

    suspend fun onFemaleUiInfo(memberUi: MicMemberUiBean?) {
        StageModule.getModule().logInfo(
            fragment.TAG,
            "initViewModel :::: femaleUiInfo :: micId = ${fragment.micId}, nickname = ${memberUi?.nickname}"
        )
        // Mic seat 3 shows the female guest
        if (fragment.micId == 3 && memberUi != null) {
            fragment.handleMemberInfoUi(memberUi)
        }
    }
}
