/*
 * Fetches chat data through ChatApi, reshapes it into the UI types, and keeps a member card
 * message in the local database. Each fetching method awaits one API call, and a null or
 * unsuccessful response becomes null, an empty list or ListState.Empty. acceptFriend is the only
 * method that writes to the database, and it reuses one message id for both of its writes.
 */
package app.message.repo

import app.im.ImServiceHolder
import app.reward.MsgRewardStatus
import crypto.MsgCrypto as MemberCardEncoder
import entity.ChatMessage
import app.message.detail.ChatApi
import com.pelvinix.ixradex.feature.message.detail.bean.MessageAddFriendInfo
import app.message2.LevelRewardItem as ChatFloatLevel
import app.message2.ChatFloatUiBean
import app.message2.ListState
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import webview.config.LoggerFactory

class MessageListRepoImp(
    val api: ChatApi
) : MessageFriendRepo {

    private val tag = MessageListRepoImp::class.java.simpleName

    /**
     * Runs entirely on Dispatchers.IO. The card message's id is the member id with a leading minus
     * sign, so for member "42" both the lookup and the inserts use "-42". If the database holder
     * is null, the dao is null too, and every read and insert here is skipped.
     */
    override suspend fun acceptFriend(memberID: String, id: String) {
        withContext(Dispatchers.IO) {
            val database = ImServiceHolder.database
            val dao = database?.giftDao()

            // This lookup decides whether a placeholder card is needed before the network call.
            val infoMessage = dao?.getMessage("-$memberID")

            // A placeholder is inserted only when no card message exists yet. An existing card
            // stays as it is until the server responds.
            if (infoMessage == null) {
                LoggerFactory.getLogger().logDebug(tag, "getMemberCardInfo :: no card message")
                // Placeholder card message until the server response is stored
                val chatMessage = ChatMessage(
                    msgId = "-$memberID",
                    conversationId = id,
                    memberId = memberID,
                    msgType = "MemberCard",
                    content = "",
                    msgStatus = 0
                )
                dao?.insertMessage(chatMessage)
            }

            // This request is keyed by the conversation id, not by the member id.
            val f = api.getTopCard(id).await()
            if (f?.isSuccess == true) {
                LoggerFactory.getLogger().logDebug(tag, "getMemberCardInfo :: success = ${f.data}")

                f.data?.let { friendCardResponse ->
                    withContext(Dispatchers.IO){
                        // The response is turned into JSON and passed through
                        // MemberCardEncoder.encode. The encoded text becomes the content of the
                        // card message.
                        val json = JsonParser.toJson(friendCardResponse)
                        val content = MemberCardEncoder.encode(json)
                        // Uses the same id, conversation and type as the placeholder, so the
                        // stored card is found under "-memberID".
                        ChatMessage(
                            msgId = "-$memberID",
                            conversationId = id,
                            memberId = memberID,
                            msgType = "MemberCard",
                            content = content,
                            msgStatus = 0
                        ).apply {
                            ImServiceHolder.database?.giftDao()?.insertMessage(this)
                        }
                    }
                }
            }
        }
    }

    override suspend fun getAddFriendInfo(chatId: String, id: String): MessageAddFriendInfo? {
        val f = api.getConversationEvent(chatId,id).await()
        // A null response and an unsuccessful one both give null.
        return if (f?.isSuccess == true) f.data else null
    }

    override suspend fun getFriendTags(chatId: String, id: String, msgIds: List<String>): List<MsgRewardStatus> {
        val f = api.getMsgRewards(msgIds).await()
        return if (f?.isSuccess == true) {
            // Entries without a msg_id are dropped first, so the later fallback to "" never
            // applies to a kept entry.
            f.data?.msg_list?.filter {
                !it.msg_id.isNullOrEmpty()
            }?.map {
                MsgRewardStatus(
                    it.msg_id ?: "",
                    it.status,
                    it.income,
                    it.msg_tips
                )
            } ?: emptyList()
        } else emptyList()
    }

    override suspend fun getFriendProfile(chatId: String): ListState {
        val f = api.getChatFloatWindow(chatId).await()
        return if (f?.isSuccess == true) {
            // Missing strings become "", and missing level counts or diamond awards become 0.
            val toFloatUiBean = f.data?.task_progress_list?.map {
                ChatFloatUiBean(
                    title = it.title ?: "",
                    type = it.type ?: "",
                    levelUnit = it.levelUnit ?: "",
                    awardUnit = it.awardUnit ?: "",
                    currentCount = it.currentCount,
                    levels = it.levels?.map { level ->
                        ChatFloatLevel(
                            count = level?.count ?: 0,
                            label = level?.award_diamond ?: 0
                        )
                    } ?: emptyList(),
                    totalCount = it.levels?.firstOrNull()?.count ?: 0
                )
            }
            val circleText = f.data?.circle_msg
            // Loaded is returned only when there is at least one task. circleText may still be
            // null.
            if (!toFloatUiBean.isNullOrEmpty()) {
                ListState.Loaded(toFloatUiBean, circleText)
            } else ListState.Empty
        } else ListState.Empty
    }

    override suspend fun getFriendIds(chatId: String, id: String): List<String> {
       // Reads the ids stored for chatId. The `!!` throws if the database holder is null.
       return ImServiceHolder.database!!.giftDao().getIds(chatId)
    }

}
