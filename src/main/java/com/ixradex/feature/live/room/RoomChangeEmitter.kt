/*
 * Reacts to each live-room value. When a room is present, it gives a chat model to an existing
 * ChatMsgFragment child and updates the view model. It then stores the value in LiveRoomHolder in
 * every case, null included.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

internal class RoomChangeEmitter(
    private val fragment: RelationRoomFragment
) : FlowCollector<LiveRoom?> {

    override suspend fun emit(liveRoom: LiveRoom?) {
        if (liveRoom != null) {
            val f = fragment.childFragmentManager.findFragmentByTag(
                "ChatMsgFragment"
            )
            // The chat model is set only if a child tagged ChatMsgFragment exists and has that
            // type; otherwise this step is skipped.
            val chatMsgFragment = if (f is ChatMsgFragment) f else null
            if (chatMsgFragment != null) {
                // A missing argument, or one that is not an EnterRoomExt, gives null here, and the
                // float-reenter flag below then counts as false.
                val enterRoomExt = fragment.arguments?.getSerializable("arg_enter_room_ext") as? EnterRoomExt
                chatMsgFragment.setChatMsgModel(
                    ChatMsgModel(
                        null,
                        liveRoom.roomId.toString(),
                        liveRoom.liveId.toString(),
                        liveRoom.mode.toString(),
                        false,
                        fragment.mRoomViewModel.currentMember().id,
                        false,
                        enterRoomExt?.isFloatReenterRoom == true,
                        fragment.mExtBean
                    )
                )
            }
            fragment.mRoomViewModel.updateLiveRoom(liveRoom)
        }
        LiveRoomHolder.setCurrentRoom(liveRoom)
    }
}
