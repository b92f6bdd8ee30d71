// Stand-in for the NetEase IM service (com.netease.nimlib, not served by the registry): a small IM
// server inside this process. It keeps the accounts (an account's first login sets its token;
// later logins must give the same token), the one client of this process and its online status,
// the chat rooms and their members. A message that another account sends to the logged-in account,
// or to a chat room the client is in, reaches the observers registered with the SDK's services,
// on the main thread. The app's own backend (or a test) is that other account: it sends through
// sendMessage, sendChatRoomMessage and kickOut.
package com.netease.nimlib.sdk

import android.os.Handler
import android.os.Looper
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object NimHub {
    /** Code of a login refused for a wrong token. */
    const val CODE_WRONG_TOKEN = 302
    /** Code of a request made while not logged in. */
    const val CODE_NOT_LOGGED_IN = 1000
    /** Code of a chat room that does not exist or is closed. */
    const val CODE_NO_ROOM = 404

    private val main = Handler(Looper.getMainLooper())
    private val tokens = ConcurrentHashMap<String, String>()
    private val rooms = ConcurrentHashMap<String, MutableSet<String>>()
    private val closedRooms = ConcurrentHashMap.newKeySet<String>()

    @Volatile
    internal var clientStatus: StatusCode = StatusCode.UNLOGIN
        private set
    @Volatile
    var clientAccount: String? = null
        private set

    internal val statusObservers = CopyOnWriteArrayList<Observer<StatusCode>>()
    internal val messageObservers = CopyOnWriteArrayList<Observer<List<IMMessage>>>()
    internal val roomMessageObservers = CopyOnWriteArrayList<Observer<List<ChatRoomMessage>>>()
    internal val roomStatusObservers = CopyOnWriteArrayList<Observer<ChatRoomStatusChangeData>>()
    internal val kickOutObservers = CopyOnWriteArrayList<Observer<ChatRoomKickOutEvent>>()

    /** Creates the account with its token, or sets a new token for it. */
    fun registerAccount(account: String, token: String) {
        tokens[account] = token
    }

    /** Closes a chat room: entering it fails and its members are put out. */
    fun closeChatRoom(roomId: String) {
        closedRooms.add(roomId)
        if (clientAccount != null && rooms[roomId]?.contains(clientAccount) == true) {
            kickOut(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID)
        }
        rooms.remove(roomId)
    }

    /** Who is in the chat room now. */
    fun membersOf(roomId: String): Set<String> = rooms[roomId]?.toSet() ?: emptySet()

    /** Sends a P2P message from another account; the client gets it if it is logged in as `to`. */
    @JvmOverloads
    fun sendMessage(
        from: String, to: String, type: MsgTypeEnum, content: String?,
        attachmentJson: String? = null, remoteExtension: Map<String, Any>? = null
    ): IMMessage {
        val message = IMMessage(UUID.randomUUID().toString(), System.currentTimeMillis(), SessionTypeEnum.P2P, from, from,
            type, content, parse(attachmentJson), remoteExtension)
        if (clientStatus == StatusCode.LOGINED && clientAccount == to) {
            val batch = listOf(message)
            post { messageObservers.forEach { it.onEvent(batch) } }
        }
        return message
    }

    /** Sends a message to a chat room from another account; the client gets it if it is in the room. */
    @JvmOverloads
    fun sendChatRoomMessage(
        roomId: String, from: String, type: MsgTypeEnum, content: String?,
        attachmentJson: String? = null, remoteExtension: Map<String, Any>? = null
    ): ChatRoomMessage {
        val message = ChatRoomMessage(UUID.randomUUID().toString(), System.currentTimeMillis(), roomId, from,
            type, content, parse(attachmentJson), remoteExtension)
        if (clientAccount != null && rooms[roomId]?.contains(clientAccount) == true) {
            val batch = listOf(message)
            post { roomMessageObservers.forEach { it.onEvent(batch) } }
        }
        return message
    }

    /** Puts the client out of the chat room, telling it why. */
    @JvmOverloads
    fun kickOut(roomId: String, reason: ChatRoomKickOutEvent.ChatRoomKickOutReason, extension: Map<String, Any>? = null) {
        val account = clientAccount ?: return
        if (rooms[roomId]?.remove(account) != true) return
        val event = ChatRoomKickOutEvent(roomId, reason, extension)
        post { kickOutObservers.forEach { it.onEvent(event) } }
    }

    internal fun login(account: String, token: String): Int? {
        val known = tokens.putIfAbsent(account, token)
        if (known != null && known != token) return CODE_WRONG_TOKEN
        setStatus(StatusCode.LOGINING)
        clientAccount = account
        setStatus(StatusCode.LOGINED)
        return null
    }

    internal fun logout() {
        val account = clientAccount
        if (account != null) rooms.values.forEach { it.remove(account) }
        clientAccount = null
        setStatus(StatusCode.UNLOGIN)
    }

    internal fun enterRoom(roomId: String): Int? {
        val account = clientAccount
        if (clientStatus != StatusCode.LOGINED || account == null) return CODE_NOT_LOGGED_IN
        if (roomId in closedRooms) return CODE_NO_ROOM
        rooms.getOrPut(roomId) { ConcurrentHashMap.newKeySet() }.add(account)
        val change = ChatRoomStatusChangeData(roomId, StatusCode.LOGINED)
        post { roomStatusObservers.forEach { it.onEvent(change) } }
        return null
    }

    internal fun exitRoom(roomId: String) {
        val account = clientAccount ?: return
        if (rooms[roomId]?.remove(account) == true) {
            val change = ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN)
            post { roomStatusObservers.forEach { it.onEvent(change) } }
        }
    }

    private fun setStatus(status: StatusCode) {
        clientStatus = status
        post { statusObservers.forEach { it.onEvent(status) } }
    }

    private fun parse(json: String?): MsgAttachment? =
        if (json == null) null else NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService::class.java).parseAttachment(json)

    internal fun post(block: () -> Unit) {
        main.post(block)
    }
}
