/*
 * Turns each room-state emission into chat settings and shared room state. When a room is present,
 * it configures the chat fragment found by tag, if there is one, and passes the room to the view
 * model. In every case, null included, it stores the value in RoomLauncher.currentRoom.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

internal class ChatMsgHandler(
    private val fragment: Angel7RoomFragment
) : FlowCollector<LiveRoom?> {

    override suspend fun emit(value: LiveRoom?) {
        handleRoom(value)
    }

    private suspend fun handleRoom(room: LiveRoom?) {
        //监听房间信息
        if (room != null) {
            (fragment.childFragmentManager.findFragmentByTag("ChatMsgFragment") as? ChatMsgFragment)?.let {
                // Ids go in as strings. The re-enter flag is true only when the arguments hold an
                // EnterRoomExt under arg_enter_room_ext with isFloatReenterRoom set, so a missing
                // or other-typed argument gives false.
                it.setChatMsgModel(ChatMsgModel(
                    roomId = room.roomId.toString(),
                    liveId = room.liveId.toString(),
                    mode = room.mode.toString(),
                    presenterId = fragment.mRoomViewModel.presenter.id,
                    isFloatReenterRoom = (fragment.arguments?.getSerializable("arg_enter_room_ext") as? EnterRoomExt)?.isFloatReenterRoom == true,
                    extBean = fragment.mExtBean
                ))
            }

            fragment.mRoomViewModel.updateRoom(room)
        }
        RoomLauncher.currentRoom = room
    }
}
