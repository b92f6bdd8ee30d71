/*
 * Logs each male guest UI update from a flow and forwards a non-null value to the fragment's
 * member-info handler, but only when the fragment's seat is mic 2.
 */
package com.ixradex.feature.live.room.stage

import app.live.bean.MicMemberUiBean
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.StageModule

internal class MaleUiInfoCollector(
    private val fragment: LiveRoomGuestFragment
) : FlowCollector<MicMemberUiBean?> {

    /**
     * Each value passes through here, so a null is still logged even though it changes nothing.
     */
    override suspend fun emit(value: MicMemberUiBean?) {
        onMaleUiInfo(value)
    }

    suspend fun onMaleUiInfo(memberUi: MicMemberUiBean?) {
        StageModule.getModule().logInfo(
            fragment.TAG,
            "initViewModel :::: maleUiInfo :: micId = ${fragment.micId}, nickname = ${memberUi?.nickname}"
        )
        // Mic seat 2 shows the male guest
        if (fragment.micId == 2 && memberUi != null) {
            fragment.handleMemberInfoUi(memberUi)
        }
    }
}
