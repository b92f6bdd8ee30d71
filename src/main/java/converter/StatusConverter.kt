package converter

import app.model.ImConnectionStatus
import chat.ChatRoomInfo
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData

/** Turns the NIM SDK's states into the app's. */
object StatusConverter {
    fun toImStatus(status: StatusCode?): ImConnectionStatus =
        status?.let { ImConnectionStatus.valueOf(it.name) } ?: ImConnectionStatus.INVALID
}

/** Null when the SDK gave no room id. */
fun EnterChatRoomResultData.toChatRoomInfo(): ChatRoomInfo? = roomId.takeIf { it.isNotBlank() }?.let { ChatRoomInfo(it, account) }
