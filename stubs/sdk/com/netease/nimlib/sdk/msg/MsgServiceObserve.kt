// Stand-in for the NetEase IM SDK: observers of received messages and broadcasts.
package com.netease.nimlib.sdk.msg

import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps received-message observers in NimHub's list. Broadcast observers stay in a private list
 * that nothing here calls, so they never hear a broadcast, unlike the NetEase SDK, which delivers
 * the server's broadcasts.
 */
class MsgServiceObserve internal constructor() {
    private val broadcastObservers = CopyOnWriteArrayList<Observer<BroadcastMessage>>()

    fun observeReceiveMessage(observer: Observer<List<IMMessage>>?, register: Boolean) {
        observer ?: return
        if (register) NimHub.messageObservers.addIfAbsent(observer) else NimHub.messageObservers.remove(observer)
    }

    fun observeBroadcastMessage(observer: Observer<BroadcastMessage>?, register: Boolean) {
        observer ?: return
        if (register) broadcastObservers.addIfAbsent(observer) else broadcastObservers.remove(observer)
    }
}
