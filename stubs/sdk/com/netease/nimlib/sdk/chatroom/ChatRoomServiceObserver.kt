// Stand-in for the NetEase IM SDK: observers of chat room messages, status changes and kick-outs.
package com.netease.nimlib.sdk.chatroom

import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps chat room observers in NimHub's shared lists, which NimHub calls on the main thread; a
 * null observer is ignored.
 */
class ChatRoomServiceObserver internal constructor() {
    fun observeReceiveMessage(observer: Observer<List<ChatRoomMessage>>?, register: Boolean) =
        toggle(NimHub.roomMessageObservers, observer, register)

    fun observeOnlineStatus(observer: Observer<ChatRoomStatusChangeData>?, register: Boolean) =
        toggle(NimHub.roomStatusObservers, observer, register)

    fun observeKickOutEvent(observer: Observer<ChatRoomKickOutEvent>?, register: Boolean) =
        toggle(NimHub.kickOutObservers, observer, register)

    private fun <T> toggle(list: CopyOnWriteArrayList<T>, observer: T?, register: Boolean) {
        observer ?: return
        if (register) list.addIfAbsent(observer) else list.remove(observer)
    }
}
