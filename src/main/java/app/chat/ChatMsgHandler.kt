/*
 * Turns incoming MsgResponse payloads into ChatConversation, ConversationMemberResponse and
 * ChatMessage entries held in HashMaps owned by the caller. When a map has no entry, previous
 * state is read from ImServiceHolder.database. Ordinary messages go through cacheConversation,
 * cacheUser and cacheMsg, and isUnread decides whether the unread count grows. Control payloads
 * are decrypted with MsgCrypto and either patch an existing message (handleControlMsg) or rebuild
 * a conversation and its user (handleControlChat). Every method writes by put, so a later call for
 * the same key replaces the earlier entry.
 */
package app.chat

import android.os.SystemClock
import app.text.StringUtils
import account2.AccountFacade
import container.AppContainer
import crypto.MsgCrypto
import app.im.ImServiceHolder
import app.conversation.entity.ChatConversation
import entity.ChatMessage
import app.conversation.entity.ConversationMemberResponse
import com.google.gson.reflect.TypeToken
import com.obrovan.data.message.bean.ControlChat
import com.obrovan.data.message.bean.ControlMsg
import com.obrovan.data.message.bean.Extra
import com.obrovan.data.message.bean.response.MsgAward
import com.obrovan.data.message.bean.response.MsgResponse
import com.obrovan.data.message.bean.response.UserMarker
import json.JsonParser

object ChatMsgHandler {

    val TAG = ChatMsgHandler::class.java.simpleName

    /**
     * Builds a fresh ChatConversation from this message and carries over only unreadCount and
     * lastTime from the previous state. That state is found first in cacheConMap and then in the
     * database, which is asked for "" when chat_id is null.
     */
    fun cacheConversation(
        msg: MsgResponse,
        cacheConMap: HashMap<String, ChatConversation>
    ) {
        val conversation = msg.conversation
        val user = conversation?.user

        val chatId: String? = conversation?.chat_id
        var conversationExt: ChatConversation? = cacheConMap.get(chatId)
        if (null == conversationExt) {
            conversationExt = ImServiceHolder.database?.messageDao()?.getConversation(chatId ?: "")
        }
        // The unread count grows by one only when isUnread says so. Otherwise the stored count is
        // kept, and it is 0 when no previous state exists.
        val isUnread = isUnread(msg, conversation?.member_read_at)
        val unreadCount: Int = if (isUnread) {
            (conversationExt?.unreadCount ?: 0) + 1
        } else {
            conversationExt?.unreadCount ?: 0
        }
        val timeStamp =
            msg.created_at?.let { StringUtils.parseLongOrNull(it) } ?: 0L
        val oldTimeStamp =
            conversationExt?.lastTime?.let { StringUtils.parseLongOrNull(it) } ?: 0L
        // lastTime never moves backwards: with created_at "1700" and a stored lastTime of "1500"
        // the result is "1700", while an older or unparsable created_at keeps "1500". Unparsable
        // values count as 0.
        val finalTimeStamp: String =
            if (timeStamp > oldTimeStamp) timeStamp.toString() else oldTimeStamp.toString()

        val chatConversation = ChatConversation(
            chatId = conversation?.chat_id ?: "",
            userId = user?.id,
            rank = conversation?.rank ?: 0,
            first_level = conversation?.first_level ?: false,
            conversation_type = conversation?.conversation_type,
            unreadCount = unreadCount,
            msgPreview = msg.msg_preview,
            target_read_at = conversation?.target_read_at,
            member_read_at = conversation?.member_read_at,
            create_timestamp = conversation?.create_timestamp,
            tags = conversation?.tags,
            validRounds = conversation?.valid_rounds ?: 0,
            encryptionType = msg.encryption_type,
            lastTime = finalTimeStamp,
            parent_conversation_type = conversation?.parent_conversation_type,
            groupType = conversation?.group_type ?: 0
        )
        // A missing chat_id stores under the empty key, so all such conversations overwrite one
        // another.
        cacheConMap.put(chatConversation.chatId ?: "", chatConversation)
    }

    fun cacheUser(
        msg: MsgResponse,
        cacheConMap: HashMap<String, ConversationMemberResponse>
    ) {
        val conversation = msg.conversation
        val user = conversation?.user

        // An empty or missing medal list becomes null through takeIf rather than an empty list.
        val medals = (user?.effect?.medals?.map {
            UserMarker().also { marker ->
                marker.medalId = it.id.toString()
                marker.schema = it.extra?.schema
            }
        } ?: emptyList()).takeIf { it.isNotEmpty() }

        val conversationMember = ConversationMemberResponse(
            id = user?.id ?: "",
            register_at = user?.register_at,
            nick_name = user?.nick_name,
            sex = user?.sex ?: 0,
            age = user?.age ?: 0,
            avatar_url = user?.avatar_url,
            online = user?.online ?: 0,
            status = user?.status ?: 0,
            medals = medals,
            location_name = user?.location_name
        )
        // Keyed by user id; a message without a user stores a member with default fields under "".
        cacheConMap.put(conversationMember.id ?: "", conversationMember)
    }

    fun cacheMsg(
        msgRes: MsgResponse,
        cacheConMap: HashMap<String, ChatMessage>
    ) {
        var sendId: String? = null
        val extra = msgRes.extra ?: ""
        // The extra payload is decrypted only to read send_id. The ChatMessage keeps msgRes.extra
        // in its encrypted form.
        if (extra.isNotEmpty()) {
            val extraDecrypt = MsgCrypto.decrypt(extra)
            AppContainer.getLogger().logDebug(TAG, "handleMsg :: extraDecrypt = $extraDecrypt")
            val extraBean = JsonParser.fromJson(extraDecrypt, Extra::class.java)
            sendId = extraBean?.send_id
        }
        var msgTips: List<MsgAward>? = null
        // A malformed msg_tips value is swallowed and leaves msgTips null instead of failing the
        // whole message.
        try {
            msgTips = JsonParser.fromJson<MutableList<MsgAward>?>(
                msgRes.msg_tips,
                object : TypeToken<List<MsgAward>?>() {}.type
            )
        } catch (_: Exception) {
        }

        val msg = ChatMessage(
            msgId = msgRes.id ?: "",
            memberId = msgRes.member_id,
            conversationId = msgRes.conversation?.chat_id,
            msgType = msgRes.msg_type,
            content = msgRes.content,
            encryptionType = msgRes.encryption_type,
            createAt = msgRes.created_at,
            msgStatus = msgRes.msg_status,
            extra = msgRes.extra,
            sendId = sendId,
            msgTips = msgTips,
            msgRewardStatus = msgRes.msg_reward_status
        )
        // Keyed by message id, so a repeated id replaces the earlier message and a missing id
        // stores under "".
        cacheConMap.put(msg.msgId ?: "", msg)
    }

    /**
     * A message counts as unread only if all three hold: member_id differs from
     * AccountFacade.getToken(), the type is not "Hint", and created_at is strictly later than
     * memberReadAt. Equal timestamps therefore count as read.
     */
    fun isUnread(response: MsgResponse, memberReadAt: String?): Boolean {
        val isOwn: Boolean = response.member_id == AccountFacade.getToken()
        return when {
            isOwn -> false
            response.msg_type == "Hint" -> false
            else -> {
                val msgTimeStamp: Long =
                    response.created_at?.let { StringUtils.parseLongOrNull(it) } ?: 0L
                // A missing or unparsable read time is 0, so any message with a positive timestamp
                // is then unread.
                val readTimeStamp: Long =
                    memberReadAt?.let { StringUtils.parseLongOrNull(it) } ?: 0L
                msgTimeStamp > readTimeStamp
            }
        }
    }

    /**
     * 处理命令消息
     */
    fun handleControlMsg(
        cacheMsgMap: HashMap<String, ChatMessage>,
        currentMsg: MsgResponse
    ) {
        val logger = AppContainer.getLogger()

        // The content is decrypted into a ControlMsg that names its target message by msg_id; when
        // msg_id is absent or parsing fails, nothing happens.
        val content = MsgCrypto.decrypt(currentMsg.content ?: "")
        val ctrlMsg = JsonParser.fromJson(content, ControlMsg::class.java)
        logger.logDebug(TAG, "handleControlMsg :: ctrlMsg = $ctrlMsg")

        // The target is looked up in the cache first, then through the database's giftDao.
        ctrlMsg?.msg_id?.let { msgId ->
            val currentMessage = cacheMsgMap.get(msgId)
                ?: ImServiceHolder.database?.giftDao()?.getMessage(msgId)

            // Only fields present in the control payload overwrite the target; absent ones keep
            // their current value.
            ctrlMsg.content?.let {
                currentMessage?.content = it
            }
            ctrlMsg.msg_type?.let {
                currentMessage?.msgType = it
            }
            ctrlMsg.msg_status?.let {
                currentMessage?.msgStatus = it.toInt()
            }
            ctrlMsg.extra?.let {
                currentMessage?.extra = it
            }

            // Writing back adds a message loaded from the database to the cache. If the target was
            // found nowhere, the control message is dropped.
            currentMessage?.let {
                cacheMsgMap.put(msgId, it)
            }
        }
    }

    /**
     * 处理命令会话
     */
    fun handleControlChat(
        cacheConMap: HashMap<String, ChatConversation>,
        cacheUserMap: HashMap<String, ConversationMemberResponse>,
        currentMsg: MsgResponse
    ) {
        val beginTime = SystemClock.elapsedRealtime()
        val logger = AppContainer.getLogger()

        val conversation = currentMsg.conversation
        val user = conversation?.user

        val chatId = conversation?.chat_id
        // Previous state comes from the cache first, then the database, as in cacheConversation.
        val conversationExt = cacheConMap.get(chatId)
            ?: ImServiceHolder.database?.messageDao()?.getConversation(chatId ?: "")

        // Unlike cacheConversation, a control update never adds one to the unread count.
        val unreadCount: Int = conversationExt?.unreadCount ?: 0
        val timeStamp =
            currentMsg.created_at?.let { StringUtils.parseLongOrNull(it) } ?: 0L
        val oldTimeStamp =
            conversationExt?.lastTime?.let { StringUtils.parseLongOrNull(it) } ?: 0L
        val finalTimeStamp: String =
            if (timeStamp > oldTimeStamp) timeStamp.toString() else oldTimeStamp.toString()

        var curCtrlChat: ChatConversation
        val decrypt = MsgCrypto.decrypt(currentMsg.msg_preview ?: "")
        logger.logInfo(TAG, "handleControlChat :: currentMsg.msg_preview = $decrypt")
        // The preview is replaced only when the decrypted msg_preview is not blank and the type is
        // not "ctsayhello". In that case the incoming, still encrypted msg_preview is stored.
        // Otherwise the stored preview is kept, or null when none exists.
        var msgPreviewTemp =
            if (!StringUtils.isBlankOrNull(decrypt))
                if (currentMsg.conversation?.conversation_type == "ctsayhello")
                    conversationExt?.msgPreview
                else
                    currentMsg.msg_preview
            else
                conversationExt?.msgPreview

        val ctrlChat =
            JsonParser.fromJson(MsgCrypto.decrypt(currentMsg.content ?: ""), ControlChat::class.java)
        logger.logDebug(TAG, "handleControlMsg :: ctrlChat = $ctrlChat")
        var unreadCountTemp = unreadCount
        // ControlChat.unreadCount overrides the count, except for "ctsayhello" conversations. The
        // carried-over count is kept when the field is absent or the payload fails to parse.
        if (ctrlChat != null) {
            if (currentMsg.conversation?.conversation_type != "ctsayhello")
                unreadCountTemp = ctrlChat.unreadCount?.toInt() ?: unreadCountTemp
        }

        curCtrlChat = ChatConversation(
            chatId = conversation?.chat_id ?: "",
            userId = conversation?.user?.id,
            rank = conversation?.rank ?: 0,
            first_level = conversation?.first_level ?: false,
            conversation_type = conversation?.conversation_type,
            unreadCount = unreadCountTemp,
            msgPreview = msgPreviewTemp,
            target_read_at = conversation?.target_read_at,
            member_read_at = conversation?.member_read_at,
            create_timestamp = conversation?.create_timestamp,
            tags = conversation?.tags,
            validRounds = conversation?.valid_rounds ?: 0,
            encryptionType = currentMsg.encryption_type,
            lastTime = finalTimeStamp,
            parent_conversation_type = conversation?.parent_conversation_type,
            groupType = conversation?.group_type ?: 0
        )
        cacheConMap.put(curCtrlChat.chatId ?: "", curCtrlChat)

        // The member is rebuilt the same way as in cacheUser, including null for an empty medal
        // list.
        var curConversationMember: ConversationMemberResponse
        val medals = (user?.effect?.medals?.map {
            UserMarker().also { marker ->
                marker.medalId = it.id.toString()
                marker.schema = it.extra?.schema
            }
        } ?: emptyList()).takeIf { it.isNotEmpty() }

        curConversationMember = ConversationMemberResponse(
            id = user?.id ?: "",
            register_at = user?.register_at,
            nick_name = user?.nick_name,
            sex = user?.sex ?: 0,
            age = user?.age ?: 0,
            avatar_url = user?.avatar_url,
            online = user?.online ?: 0,
            status = user?.status ?: 0,
            medals = medals,
            location_name = user?.location_name
        )
        cacheUserMap.put(curConversationMember.id ?: "", curConversationMember)

        // elapsedRealtime is a monotonic clock, so changes to the wall clock do not skew the
        // logged cost.
        val costTime = SystemClock.elapsedRealtime() - beginTime
        logger.logVerboseRemote(TAG, "handleControlMsg :: 处理控制消息花费的时间 $costTime", true)
    }

}
