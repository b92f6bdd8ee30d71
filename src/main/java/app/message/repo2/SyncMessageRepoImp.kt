/*
 * Pulls a chat's messages from the server page by page and stores them locally through two
 * coroutines joined by an unbounded channel. The producer calls syncApi.syncMsg and sends each
 * page as a SaveMessage. The consumer drains the channel and saves each batch in a database
 * transaction. syncingChats keeps one Boolean flow per chat: it is set true when the launched work
 * starts and false when the consumer ends. While it is true, a new call for that chat returns
 * without doing anything.
 */
package app.message.repo2

import android.os.SystemClock
import android.util.Log
import analytics.Analytics
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import entity.ChatMessage
import app.chat.ChatMsgHandler
import container.AppContainer
import com.obrovan.data.message.bean.request.SyncMsgRequest
import com.obrovan.data.message.bean.response.MsgResponse
import app.im.ImServiceHolder
import im.datasource.MsgSyncCallback
import im.datasource.SyncApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Implements MessageSyncer; syncApi supplies the server pages and syncLocalData receives the
 * parsed rows and holds the stored max message id.
 */
class SyncMessageRepoImp constructor(
    private val syncApi: SyncApi,
    private val syncLocalData: MsgSyncCallback
) : MessageSyncer {

    private val tag = SyncMessageRepoImp::class.java.simpleName

    //记录每个会话是否正在同步，同步中不再重复拉取
    private val syncingChats = linkedMapOf<String, MutableStateFlow<Boolean>>()

    /**
     * One page passed from producer to consumer; maxMessageId is the largest id in the page that
     * parses as a Long, or null if none does.
     */
    data class SaveMessage(val messages: List<MsgResponse>, val maxMessageId: Long?)

    /**
     * Control commands are applied to the caches by ChatMsgHandler instead of being cached as
     * ordinary entries. Every other message with a conversation adds its conversation, message and
     * user to the maps.
     */
    private fun processMessages(
        data: List<MsgResponse>,
        cacheConversationMap: HashMap<String, ChatConversation>,
        cacheUserMap: HashMap<String, ConversationMemberResponse>,
        cacheMsgMap: HashMap<String, ChatMessage>
    ) {
        data.forEach loop@{ it: MsgResponse ->
            if (it.conversation == null) {
                return@loop
            }
            when (it.msg_type) {
                "ControlCommandChat" -> {
                    ChatMsgHandler.handleControlChat(cacheConversationMap, cacheUserMap, it)
                    return@loop
                }
                "ControlCommandMsg" -> {
                    ChatMsgHandler.handleControlMsg(cacheMsgMap, it)
                    return@loop
                }
            }
            ChatMsgHandler.cacheConversation(it, cacheConversationMap)
            ChatMsgHandler.cacheMsg(it, cacheMsgMap)
            ChatMsgHandler.cacheUser(it, cacheUserMap)
        }
        // Conversations whose chatId is empty or "0" are not handed to the local store.
        syncLocalData.setAwards(cacheConversationMap.values.filter { it.chatId.length > 0 && it.chatId != "0" })
        syncLocalData.setAwardItems(cacheUserMap.values.toList())
        syncLocalData.setMsgItems(
            cacheMsgMap.values.filter {
                // Control-command rows are excluded here as well, so only real messages with a
                // usable id are stored.
                it.msgId.length > 0 &&
                        it.msgId != "0" &&
                        it.msgType != "ControlCommandMsg" &&
                        it.msgType != "ControlCommandChat"
            }
        )

    }

    /**
     * New maps for each batch, so cached entries never carry over between pages; if
     * ImServiceHolder.database is null the batch is skipped.
     */
    private suspend fun saveMessages(list: List<MsgResponse>) {
        val cacheConversationMap = HashMap<String, ChatConversation>()
        val cacheUserMap = HashMap<String, ConversationMemberResponse>()
        val cacheMsgMap = HashMap<String, ChatMessage>()
        ImServiceHolder.database?.runInTransaction {
            processMessages(list, cacheConversationMap, cacheUserMap, cacheMsgMap)
        }
    }

    override fun syncMessage(request: SyncMsgRequest, page: String) {
        AppContainer.getLogger().logDebug(tag, "syncMessage :: chatId = ${request.chatId}, from = ${request.from}, page = $page")


        // The flag is cleared only in the consumer's finally block, so a chat can be synced again
        // only after its previous run has finished saving.
        if (syncingChats[request.chatId]?.value == true) {
            return
        }

        Analytics.get().track("/data/message/request_message") {
            this["chatId"] = request.chatId
            this["from"] = request.from
            this["page"] = page
        }

        // getOrPut reuses the same flow per chat, so the later reset reaches the same entry this
        // check reads.
        val state = syncingChats.getOrPut(request.chatId) {
            MutableStateFlow(false)
        }

        // With no scope the method returns before anything is launched, and the flag keeps its
        // last value.
        val scope = AppContainer.getScope() ?: return

        //两条异步链路：一条拉取服务器数据，一条将拉取到的数据存入本地

        scope.launch {
            state.value = true
            //启动拉取服务器数据

            val channel = Channel<SaveMessage>(Int.MAX_VALUE)

            var syncCount = 0
            val requestTime = SystemClock.elapsedRealtime()

            // Producer: the channel's capacity is Int.MAX_VALUE, so send does not wait for the
            // consumer to save.
            launch(Dispatchers.IO) {
                // Paging starts from the max id saved locally by an earlier sync of chat "0".
                var maxMessageId: String? = syncLocalData.getMaxMessageId()
                var isFirst = syncLocalData.isSyncing()
                var isOver = false
                try {
                    // If isFirst starts true, it stays true until the server reports is_over; then
                    // one more request goes out with is_first "-1", and the loop continues only if
                    // that page is not over.
                    while (!isOver || isFirst) {
                        val isLoadingFirst = if (isOver) false else isFirst
                        AppContainer.getLogger().logDebug(tag, "syncMessage :: maxMessageId = $maxMessageId, first = $isFirst, isOver = $isOver")
                        val resp = syncApi.syncMsg(
                            mapOf(
                                "msg_id" to maxMessageId,
                                "chat_id" to request.chatId,
                                "is_first" to if (isLoadingFirst && request.chatId == "0") "1" else "-1",
                                "code_type" to "1"
                            )
                        ).await()
                        val syncMsgResponse = resp?.data()
                        // A null response, a failed response or missing data gives a null list, so
                        // nothing is sent for that request.
                        val list = if (resp != null && resp.isSuccessful() && syncMsgResponse != null) {
                            syncMsgResponse.msgs
                        } else {
                            null
                        }
                        syncCount++
                        if (list != null) {
                            val max = list.mapNotNull { it.id?.toLongOrNull() }.maxOrNull()
                            maxMessageId = max.toString()
                            channel.send(SaveMessage(list, max))

                            // For a specific chat with onlyFirst set, the first page that returns
                            // a list ends the loop.
                            if (request.onlyFirst && request.chatId != "0") { //仅拉取一次
                                break
                            }
                        }
                        isFirst = isLoadingFirst
                        // Missing data counts as over, so a failed request stops paging unless the
                        // first phase still needs its extra request.
                        isOver = syncMsgResponse == null || syncMsgResponse!!.is_over()

                    }
                } catch (exp: Exception) {
                    AppContainer.getLogger().logError(tag, "syncMessage :: syncCount = $syncCount exp = ${exp.message}")
                    exp.printStackTrace()
                    Analytics.get().track("/data/message/request_message_error") {
                        this["error"] = Log.getStackTraceString(exp)
                    }
                } finally {
                    // Closing the channel lets the consumer's for loop end once it has drained
                    // every queued page. Without it the consumer would wait forever and the chat
                    // flag would never reset.
                    channel.close()
                    syncLocalData.clearMsgs()
                    AppContainer.getLogger().logDebug(
                        tag,
                        "syncMessage :: statistics request count = $syncCount, requestTime = ${SystemClock.elapsedRealtime() - requestTime}ms"
                    )
                }
            }

            launch(Dispatchers.IO) {
                try {
                    val dealDataTime =
                        SystemClock.elapsedRealtime()
                    for (it in channel) {
                        saveMessages(it.messages)
                        // The max id is stored only for chat "0", and only after its batch has
                        // been saved.
                        if (request.chatId == "0") {
                            it.maxMessageId?.let { max -> syncLocalData.saveMaxMessageId(max) }
                        }
                    }
                    AppContainer.getLogger().logDebug(
                        tag,
                        "syncMessage :: statistics dealDataTime = ${SystemClock.elapsedRealtime() - dealDataTime}ms"
                    )
                } catch (exp: Exception) {
                    AppContainer.getLogger().logError(tag, "syncMessage :: savaMessage exp = ${exp.message}")
                    exp.printStackTrace()
                    Analytics.get().track("/data/message/save_message_error") {
                        this["error"] = Log.getStackTraceString(exp)
                    }
                } finally {
                    // Runs on success and on failure, so the chat can be synced again and the
                    // caller's syncEnd callback always fires.
                    state.value = false
                    request.syncEnd?.invoke()
                }
            }
        }
    }

}
