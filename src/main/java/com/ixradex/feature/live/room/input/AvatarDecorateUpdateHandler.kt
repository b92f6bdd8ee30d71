/*
 * Reloads the input buttons when a batch of avatar decorate updates includes the current user;
 * batches that only concern other members are ignored.
 */
package com.ixradex.feature.live.room.input

import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class AvatarDecorateUpdateHandler(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<List<AvatarDecorateUpdate>> {

    override suspend fun emit(value: List<AvatarDecorateUpdate>) {
        val avatarDecorateUpdate = value
        // Null means no update in the batch belongs to the self member.
        val memberId = avatarDecorateUpdate.firstOrNull { it.getMemberId() == fragment.mRoomViewModel.selfInfo().memberId() }
        if (memberId == null) return

        // Without a current live room nothing is reloaded.
        val liveRoom = fragment.mRoomViewModel.currentLiveRoom() ?: return
        val isPresenter = fragment.mRoomViewModel.isPresenter()
        Logger.get().logInfo(fragment.TAG, "input_buttons -> initViewModel :::: avatarDecorate :: mMicStatus = ${fragment.mMicStatus}, isPresenter = $isPresenter")
        fragment.mViewModel.loadInputButtons(liveRoom.roomId, liveRoom.liveId, liveRoom.mode)
    }
}
