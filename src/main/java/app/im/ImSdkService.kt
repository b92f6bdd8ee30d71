/*
 * Declares the contract for a chat SDK session. It covers login, connect and disconnect, entering
 * and leaving chat rooms, and reporting the channel type and the current connection status. It
 * also has paired add and remove calls for listeners on connection status, kick-outs, room
 * messages, direct messages and group bubble data.
 */
package app.im

import callback.ResultCallback
import chat.ChatRoomInfo
import chat.RoomChatMessage
import app.model.BubbleInfoHolder
import app.model.ImChannelType
import app.model.ImConnectionStatus
import app.model.KickOutInfo
import com.obrovan.core.im.common.bean.ImLoginBean
import listener3.EventHandler
import listener3.EventListener
import listener3.ValueCallback2
import message.ChatMessage

interface ImSdkService {
    fun logout()
    /**
     * Both arguments may be null. The callback hears the room entered.
     */
    fun enterChatRoom(chatRoomId: String?, callback: ResultCallback<ChatRoomInfo>?)
    fun exitChatRoom(chatRoomId: String?)

    fun getType(): ImChannelType
    fun login(force: Boolean, reConnect:Boolean,cb: ResultCallback<ImLoginBean>?)
    fun connect()
    fun disconnect()

    fun addUserListener(listener: ValueCallback2<ImConnectionStatus>)
    fun removeUserListener(listener: ValueCallback2<ImConnectionStatus>)
    fun getCurrentUser(): ImConnectionStatus

    /**
     * A kick-out listener is registered together with meId, while removing it takes only the
     * listener.
     */
    fun addMemberListener(meId: String, listener: ValueCallback2<KickOutInfo>)
    fun removeMemberListener(listener: ValueCallback2<KickOutInfo>)

    fun addRoomListener(listener: EventHandler<RoomChatMessage>)
    fun removeRoomListener(listener: EventHandler<RoomChatMessage>)

    fun addChatListener(listener: EventHandler<ChatMessage>)
    fun removeChatListener(listener: EventHandler<ChatMessage>)

    fun addGroupListener(listener: EventListener<BubbleInfoHolder>)
    fun removeGroupListener(listener: EventListener<BubbleInfoHolder>)

}
