/*
 * Implements ChatRepository by delegating to a MessageRepository and a MessageSyncer, both fetched
 * in field initialisers, and moving blocking work onto Dispatchers.IO in the scope from
 * AppContainer. Flow-returning methods hand back repository flows unchanged, while callback-based
 * methods run the repository call on IO and switch to Dispatchers.Main before invoking the
 * callback. Construction starts two concurrent jobs: one triggers a sync each time a usable user
 * id is emitted, and one resends messages left in the local database. When the scope is null, no
 * launched work runs and callbacks are never invoked.
 */
package chat.message

import conversation.ConversationInfo2
import model.ConversationMembers
import model.ConversationResponse2
import model.MessageDetail
import chatevent.CreateChatEvent as ChatCreatedEvent
import ND.c_2
import session.SessionInfo
import app.di2.a_2
import app.message.repo2.MessageRepository
import app.message.repo2.MessageSyncer
import com.obrovan.data.message.bean.Audio
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.request.SyncMsgRequest
import json.JsonParser
import androidx.paging.PagingData as Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import container.AppContainer
import app.im.ImServiceHolder

class MessageDataServiceImp : ChatRepository {

    private val TAG = MessageDataServiceImp::class.java.simpleName

    /**
     * Both repositories are resolved as property initialisers declared above init, so they exist
     * before the init jobs use them.
     */
    private val localRepository: MessageSyncer =
        a_2.a()
            .g().d().f(MessageSyncer::class, null, null)

    private val repository: MessageRepository =
        a_2.a()
            .g().d().f(MessageRepository::class, null, null)

    init {
        // launch returns at once, so construction does not wait on either job.
        AppContainer.getScope()?.launch(Dispatchers.IO) {
            // Sync messages whenever a valid user id is emitted
            launch {
                // collect suspends for as long as the flow stays open, which is why it has its own
                // child coroutine; otherwise the resend job below would wait behind it. Empty ids
                // and "0" are skipped, so a sync only starts for a usable id.
                repository.getCurrentUserId().collect { userId ->
                    if (userId.isNotEmpty() && userId != "0") {
                        localRepository.syncMessage(page = "MessageDataServiceImp")
                    }
                }
            }

            // Resend the temporary messages kept in the local database
            launch {
                // Either safe call yields null when the database or dao is absent, and the forEach
                // below then does nothing.
                val list = ImServiceHolder.database?.giftDao()?.getAllMarkers()
                AppContainer.getLogger()
                    .logDebug(
                        TAG,
                        "getTempMessages :: data = ${list}"
                    )

                list?.forEach {
                    // For Audio the stored content is JSON of Audio and its audioUrl becomes the
                    // file; if parsing gives null the file is File of an empty path. For Image the
                    // content itself is the path, and other types send no file.
                    var file = when (it.msgType) {
                        "Audio" -> it.content
                            .let { JsonParser.fromJson(it, Audio::class.java) }
                            ?.audioUrl.orEmpty()
                            .let { File(it) }

                        "Image" -> File(it.content)
                        else -> null
                    }

                    // Parses the Audio JSON again for durationSecond; non-audio types and failed
                    // parses give 0.
                    var duration = when (it.msgType) {
                        "Audio" -> it.content
                            .let { JsonParser.fromJson(it, Audio::class.java) }?.durationSecond ?: 0

                        else -> 0
                    }

                    // Goes straight to the repository with from "init_retry" and the stored
                    // sendId, so the retry branch in this class's sendMessage, with its new id and
                    // row deletion, does not apply.
                    repository.sendMessage(
                        it.conversationId, it.targetId,
                        it.msgType, it.content, "init_retry", duration, file, it.sendId
                    )
                    // Successive resends are spaced at least 10 ms apart.
                    delay(10)
                }
            }
        }
    }

    /**
     * Returns the paging flow from getMessages unchanged; collecting it, and so any loading, is
     * left to the caller.
     */
    override fun fetchConversations(): Flow<Resource<ConversationMembers>> {
        return repository.getMessages()
    }

    override suspend fun getUnreadCount(targetId: String): Flow<Int> {
        return repository.fetchUnreadCount(targetId)
    }

    override suspend fun getTotalUnreadCount(): Flow<Int> {
        return repository.getTotalUnreadCount()
    }

    override suspend fun getLatestMessage(): Flow<AbsIMMsg?> {
        return repository.getLatestMessage()
    }

    override fun read(
        conversationId: String,
        targetId: String,
        source: String
    ) {
        // Fire-and-forget: the caller gets no result and no signal when submitReport finishes.
        AppContainer.getScope()?.launch(Dispatchers.IO) {
            repository.submitReport(
                conversationId, targetId, source
            )
        }
    }

    override fun clearHistory(conversationId: String, msgId: String) {
        AppContainer.getScope()?.launch(Dispatchers.IO) {
            // downloadFile gets an empty callback, so callers get no notice of the outcome.
            repository.downloadFile(conversationId, msgId) {}
        }
    }

    override fun observeState(): Flow<ConversationInfo2> {
        return repository.getConversationFlow()
    }

    override fun syncMessage(request: SyncMsgRequest, page: String) {
        localRepository.syncMessage(request, page)
    }

    override fun observeNotifications(): Flow<SessionInfo?> {
        return repository.getSession()
    }

    override fun checkBlocked(conversationId: String, callback: (result: Boolean) -> Unit) {
        AppContainer.getScope()?.launch(Dispatchers.IO) {
            // The Boolean from removeConversation is what the callback receives, delivered on
            // Main.
            val result = repository.removeConversation(conversationId)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    override fun sayHello(
        targetId: String,
        source: String,
        request: Long,
        sourceId: Long,
        indexId: Int,
        page: String,
        callback: (ConversationResponse2?) -> Unit,
    ) {
        // All six arguments go to queryMessages unchanged; a null response still reaches the
        // callback.
        AppContainer.getScope()?.launch(Dispatchers.IO) {
            val response = repository.queryMessages(
                targetId,
                source,
                request,
                sourceId,
                indexId,
                page
            )
            withContext(Dispatchers.Main) {
                callback(response)
            }
        }
    }

    override fun sendMessage(
        conversationId: String,
        targetId: String,
        msgType: String,
        textContent: String?,
        from: String,
        audioDuration: Int,
        audioFile: File?,
        sendId: String,
        pendingCertification: Int,
        extra: String?
    ) {
        // An empty sendId is replaced by the current time in milliseconds as a string, so every
        // send has a non-empty temporary id.
        val tempMsgId = sendId.takeIf {
            it.isNotEmpty()
        } ?: System.currentTimeMillis().toString()

        AppContainer.getLogger()
            .logDebug(
                TAG,
                "sendMessage :: sendMsgId: $tempMsgId"
            )

        AppContainer.getScope()?.launch(Dispatchers.IO) {
            // Shadows the outer id. For from == "retry" the stored record under the old id is
            // deleted first and a fresh millisecond id is used, so the resent message gets a new
            // identity; any other from keeps the outer id.
            val tempMsgId = when {
                from == "retry" -> {
                    ImServiceHolder.database?.giftDao()
                        ?.deleteMessages(listOf(tempMsgId))
                    System.currentTimeMillis().toString().also {
                        AppContainer.getLogger()
                            .logDebug(
                                TAG,
                                "sendMessage :: retry sendMsgId: $it"
                            )
                    }
                }

                else -> tempMsgId
            }

            // The send and the temporary-record job below are sibling coroutines on IO, so nothing
            // orders them: the send may finish before or after the temporary record is written.
            launch {
                AppContainer.getLogger()
                    .logDebug(
                        TAG,
                        "sendMessage :: messageRepo.sendMessage"
                    )
                repository.sendMessage(
                    conversationId,
                    targetId,
                    msgType,
                    textContent,
                    from,
                    audioDuration,
                    audioFile,
                    tempMsgId,
                    pendingCertification,
                    extra
                )
            }

            launch {
                // Only Text, Audio and Image write a temporary record; any other msgType is sent
                // without one.
                when (msgType) {
                    "Text" -> {
                        AppContainer.getLogger()
                            .logDebug(
                                TAG,
                                "sendMessage :: messageRepo.createTempMsg textContent = ${textContent}"
                            )
                        repository.updateMessageStatus(
                            conversationId,
                            msgType,
                            textContent,
                            tempMsgId
                        )
                    }

                    "Audio" -> {
                        // A null file gives an empty path. Path and duration are wrapped in Audio
                        // and serialised, the same JSON shape the init resend parses back.
                        val audioContent = audioFile?.absolutePath
                            .orEmpty()
                            .let { Audio(it, audioDuration) }
                            .let { JsonParser.toJson(it) }

                        AppContainer.getLogger()
                            .logDebug(
                                TAG,
                                "sendMessage :: messageRepo.createTempMsg audioContent = ${audioContent}"
                            )
                        repository.updateMessageStatus(
                            conversationId,
                            msgType,
                            audioContent,
                            tempMsgId
                        )
                    }

                    "Image" -> {
                        // Image sends carry their file in audioFile, so its path is stored as the
                        // content.
                        val imageContent = audioFile?.absolutePath.orEmpty()
                        AppContainer.getLogger()
                            .logDebug(
                                TAG,
                                "sendMessage :: messageRepo.createTempMsg imageContent = $imageContent"
                            )
                        repository.updateMessageStatus(
                            conversationId,
                            msgType,
                            imageContent,
                            tempMsgId
                        )
                    }
                }
            }
        }
    }

    override fun deleteMessage(uid: String) {
        repository.initialize()
    }

    override fun loadHistory(
        targetId: String,
        source: String,
        callback: (response: MessageDetail?) -> Unit,
    ) {
        AppContainer.getLogger()
            .logDebug(
                TAG,
                "createChat :: targetId = $targetId, source = $source"
            )

        AppContainer.getScope()?.launch(Dispatchers.IO) {
            repository.getMessageDetail(targetId, source)
                .let { messageDetail ->
                    withContext(Dispatchers.Main) {
                        // The callback runs before the event is posted, and runs even when the
                        // detail is null.
                        callback.invoke(messageDetail)

                        // Only a detail carrying a conversationId leads to a ChatCreatedEvent with
                        // that id and targetId being passed to c_2.c().l.
                        messageDetail?.conversationId?.let { conversationId ->
                            c_2.c()
                                .l(
                                    ChatCreatedEvent(
                                        conversationId,
                                        targetId
                                    )
                                )
                        }
                    }
                }
        }
    }

    override fun setMuted(
        conversationId: String,
        targetId: String,
        isMuted: Boolean,
        callback: (result: Boolean) -> Unit,
    ) {
        AppContainer.getScope()?.launch(Dispatchers.IO) {
            // true maps to 2 and false to 1 for the third argument of markAsRead, e.g.
            // setMuted(..., true, cb) passes 2.
            val result = repository.markAsRead(
                conversationId,
                targetId,
                if (isMuted) 2 else 1
            )
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    override fun release() {
        AppContainer.getLogger()
            .logVerbose(TAG, "release ::")
        // Runs synchronously, unlike most methods here; this method itself does not cancel the
        // jobs started in init.
        repository.release()
    }
}
