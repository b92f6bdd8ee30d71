/*
 * Finishes a message send. A non-null response becomes a ChatMessage, which is written in one
 * database transaction that removes the row keyed by sendTmpId and stores the confirmed message;
 * status 0 with the conversation's valid rounds then goes out on repo.tempMsgFlow. A null response
 * calls updateSwipe(2, sendTmpId) and emits status 2.
 */
package app.message.repo2

import com.google.gson.reflect.TypeToken
import com.obrovan.data.message.bean.response.MsgResponse
import com.obrovan.data.message.db.RealAppDatabase
import app.im.ImServiceHolder
import conversation.ConversationInfo2
import entity.ChatMessage
import json.JsonParser

private suspend fun saveMessageCoroutine(
    ret: MsgResponse?,
    repo: MessageDataRepoImp,
    conversationId: String,
    sendTmpId: String
) {
    ret?.run {
        // Malformed msg_tips gives null tips rather than failing the save.
        val msgAwards = try {
            JsonParser.fromJson(msg_tips, object : TypeToken<MutableList<ChatMsgAward>>() {}.type) as MutableList<ChatMsgAward>?
        } catch (e: Exception) {
            null
        }
        val chatMessage =
            ChatMessage(
                id ?: "", member_id, conversation?.chat_id, msg_type, content,
                encryption_type, created_at, msgStatus = msg_status, extra = extra,
                msgTips = msgAwards, msgRewardStatus = msg_reward_status
            )
        // With no database held, nothing is stored, yet the event below is still emitted.
        ImServiceHolder.database?.let { database ->
            database.runInTransaction {
                insertMessage(database, sendTmpId, chatMessage)
            }
        }
        repo.tempMsgFlow.emit(ConversationInfo2(0, conversationId, conversation?.valid_rounds ?: 0))
    } ?: run {
        ImServiceHolder.database?.giftDao()?.updateSwipe(2, sendTmpId)
        repo.tempMsgFlow.emit(ConversationInfo2(2, conversationId))
    }
}

// Replaces the temporary message with the confirmed one.
private fun insertMessage(it: RealAppDatabase, sendTmpId: String, chatMessage: ChatMessage<MutableList<ChatMsgAward>>) {
    it.giftDao().removeAllSwipes(listOf(sendTmpId))
    it.giftDao().setSwipeState(chatMessage)
}
