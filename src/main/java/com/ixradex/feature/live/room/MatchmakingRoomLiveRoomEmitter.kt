/*
 * Pushes each live room value into the room UI. For a non-null room, the chat fragment found by
 * tag gets a new message model. That model is built from the room's ids and mode, the self member
 * and the fragment's arguments. The view model is then updated with the room. Every value, null
 * included, is afterwards passed to RoomLauncher.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

class MatchmakingRoomLiveRoomEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        if (value != null) {
            (fragment.childFragmentManager.findFragmentByTag("ChatMsgFragment") as? ChatMsgFragment)?.apply {
                // isFloatReenterRoom falls back to false when the argument is missing or is not an
                // EnterRoomExt; a missing chat fragment skips this model.
                chatMsgModel = ChatMsgModel(
                    roomId = value.roomId_2.toString(),
                    liveId = value.liveId_2.toString(),
                    mode = value.mode.toString(),
                    presenterId = fragment.mRoomViewModel.selfMember().id,
                    isFloatReenterRoom = (fragment.arguments?.getSerializable("arg_enter_room_ext") as? EnterRoomExt)?.isFloatReenterRoom
                        ?: false,
                    extBean = fragment.mExtBean
                )
            }
            fragment.mRoomViewModel.updateLiveRoom(value)
        }
        RoomLauncher.setCurrentRoom(value)
    }
}
