package app.im

import message.ChatMessage
import network.ApiCallback
import app.message.GiftTabConfig
import app.message.RoomMessage
import app.model.BubbleInfoHolder
import app.model.ImChannelType
import app.model.ImUserInfo
import app.model.ReportItem
import com.obrovan.core.im.common.bean.ImLoginBean
import listener3.EventHandler
import listener3.EventListener
import listener3.ValueCallback2
import message.ChatMessage

/**
 * SDK-side IM operations: session login and connection, chat room entry and exit, and add/remove
 * pairs for each kind of listener.
 */
interface ImSdkService {
    fun logout()
    /**
     * Both arguments may be null. The callback is typed to receive a GiftTabConfig.
     */
    fun enterChatRoom(chatRoomId: String?, callback: ApiCallback<GiftTabConfig>?)
    fun exitChatRoom(chatRoomId: String?)

    fun getType(): ImChannelType
    fun login(force: Boolean, reConnect:Boolean,cb: ApiCallback<ImLoginBean>?)
    fun connect()
    fun disconnect()

    fun addUserListener(listener: ValueCallback2<ReportItem>)
    fun removeUserListener(listener: ValueCallback2<ReportItem>)
    fun getCurrentUser(): ReportItem

    /**
     * Only this add call takes meId; the matching remove takes the listener alone.
     */
    fun addMemberListener(meId: String, listener: ValueCallback2<ImUserInfo>)
    fun removeMemberListener(listener: ValueCallback2<ImUserInfo>)

    fun addRoomListener(listener: EventHandler<RoomMessage>)
    fun removeRoomListener(listener: EventHandler<RoomMessage>)

    fun addChatListener(listener: EventHandler<ChatMessage>)
    fun removeChatListener(listener: EventHandler<ChatMessage>)

    fun addGroupListener(listener: EventListener<BubbleInfoHolder>)
    fun removeGroupListener(listener: EventListener<BubbleInfoHolder>)

}
