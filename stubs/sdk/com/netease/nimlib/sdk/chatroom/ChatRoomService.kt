// Stand-in for the NetEase IM SDK: enters and leaves chat rooms of the in-process IM (NimHub).
package com.netease.nimlib.sdk.chatroom

import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData

class ChatRoomService internal constructor() {
    /** Enters the room (the client must be logged in); retryCount is how often the SDK would retry. */
    fun enterChatRoomEx(data: EnterChatRoomData, retryCount: Int): InvocationFuture<EnterChatRoomResultData> {
        val refused = NimHub.enterRoom(data.roomId)
        return object : InvocationFuture<EnterChatRoomResultData> {
            override fun setCallback(callback: RequestCallback<EnterChatRoomResultData>?) {
                callback ?: return
                NimHub.post {
                    if (refused == null) callback.onSuccess(EnterChatRoomResultData(data.roomId, NimHub.clientAccount ?: ""))
                    else callback.onFailed(refused)
                }
            }
        }
    }

    fun exitChatRoom(roomId: String?) {
        if (roomId != null) NimHub.exitRoom(roomId)
    }
}
