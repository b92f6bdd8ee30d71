/*
 * Reacts to each room from the view model's room state. For a non-null room, it builds a new chat
 * model for the chat child fragment when that fragment is attached, and then passes the room back
 * to the view model. Every emission, null included, becomes RoomLauncher's current room.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMsgRoomCollector(private val fragment: LiveRoomFragment) : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        onRoomChanged(value)
    }

    suspend fun onRoomChanged(room: LiveRoom?) {
        if (room != null) {
            val chatFragment = fragment.childFragmentManager.findFragmentByTag("ChatMsgFragment") as? ChatMsgFragment
            if (chatFragment != null) {
                // Only the float re-enter flag is read from the arguments; a missing or
                // wrong-typed extra gives false.
                val ext = fragment.arguments?.getSerializable("arg_enter_room_ext") as? EnterRoomExt
                val model = ChatMsgModel(
                    roomId = room.roomId.toString(),
                    liveId = room.liveId.toString(),
                    mode = room.mode.toString(),
                    presenterId = fragment.mRoomViewModel.presenter.id,
                    isFloatReenterRoom = ext?.isFloatReenterRoom == true,
                    extBean = fragment.mExtBean,
                )
                chatFragment.setChatMsgModel(model)
            }
            fragment.mRoomViewModel.updateRoom(room)
        }
        // This runs for null as well, so a null emission clears RoomLauncher.currentRoom.
        RoomLauncher.currentRoom = room
    }
}
