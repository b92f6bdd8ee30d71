// Stand-in for the NetEase IM SDK: what entering a chat room takes and gives, its status changes,
// its messages and the event of being put out of it.
package com.netease.nimlib.sdk.chatroom.model

import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class EnterChatRoomData(val roomId: String)

class EnterChatRoomResultData(val roomId: String, val account: String)

class ChatRoomStatusChangeData(val roomId: String, val status: StatusCode)

class ChatRoomKickOutEvent(val roomId: String, val reason: ChatRoomKickOutReason, val extension: Map<String, Any>?) {
    enum class ChatRoomKickOutReason {
        UNKNOWN, CHAT_ROOM_INVALID, KICK_OUT_BY_MANAGER, KICK_OUT_BY_CONFLICT_LOGIN, ILLEGAL_STAT, BE_BLACKLISTED
    }
}

class ChatRoomMessage(
    uuid: String, time: Long, roomId: String, fromAccount: String, msgType: MsgTypeEnum,
    content: String?, attachment: MsgAttachment?, remoteExtension: Map<String, Any>?
) : IMMessage(uuid, time, SessionTypeEnum.ChatRoom, roomId, fromAccount, msgType, content, attachment, remoteExtension)
