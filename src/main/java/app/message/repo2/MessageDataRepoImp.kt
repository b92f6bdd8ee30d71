/*
 * Sends text, image and audio messages through a sync API, records each send result in a local
 * data source and publishes outcomes as shared flows. Construction starts four relays on the app
 * scope, if one is present: pushed message ids go to an id flow, incoming IM messages are saved,
 * greeting events go to the conversation flow, and synced ids leave the dedupe set. Callers read
 * send outcomes from getSession, conversation changes from getConversationFlow and deduplicated
 * ids from observerSyncMsg. Several methods wrap one API call and touch the local store only when
 * that call succeeds. NormalMembersFlow maps paged member responses to display models, and
 * MsgAwardListType gives Gson a list type.
 */
@file:Suppress("DEPRECATION_ERROR") // OkHttp 3 forms, kept by OkHttp 4

package app.message.repo2

import account2.AccountFacade
import android.net.Uri
import android.os.SystemClock
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import analytics.Analytics
import container.AppContainer
import conversation.ConversationInfo2
import model.ConversationMembers
import model.ConversationResponse2
import model.MessageDetail
import app.im.ImServiceHolder
import entity.ChatMessage
import app.message.event.ConversationUpdateEvent
import app.message.filter.ContentFilter
import session.SessionInfo
import router.RouteNavigator
import toast.ToastHelper
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.request.SayHelloRequest
import com.obrovan.data.message.bean.response.MsgResponse
import im.datasource.MessageRemoteDataSource
import im.datasource.MsgIdSource
import im.datasource.MsgSource
import im.datasource.SyncApi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import bean.ConversationMemberResponse
import com.obrovan.data.message.bean.response.MsgAward
import model.MemberMarker
import androidx.paging.PagingData as Resource
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transform
import analytics.addEventParams
import analytics.param

/**
 * Repository over four sources: api for network requests, dbDataSource for paging, unread counts
 * and stored results, imDataSource for live IM messages and greetings, and pushDataSource for
 * pushed message ids.
 */
class MessageDataRepoImp(
    private val api: SyncApi,
    private val dbDataSource: MessageRemoteDataSource,
    private val imDataSource: MsgSource,
    private val pushDataSource: MsgIdSource
) : MessageRepository {
    private val TAG = MessageDataRepoImp::class.java.simpleName

    /**
     * Has no replay and no buffer, so ids emitted while nothing collects are lost, and emit
     * suspends until every current subscriber has taken the value.
     */
    private val stringFlow = MutableSharedFlow<String>()
    /**
     * Holds ids already let through by observerSyncMsg. Ids are added there and removed by the
     * member sync relay in init.
     */
    private val sendingIds: HashSet<String> = HashSet()
    /**
     * Carries conversation change notices from greetings and from updateMessageStatus.
     */
    private val tempMsgFlow = MutableSharedFlow<ConversationInfo2>()
    /**
     * Carries one SessionInfo per sendMessage call.
     */
    private val sendResultFlow = MutableSharedFlow<SessionInfo>()

    /**
     * If getScope returns null, none of these relays run, so no pushed ids arrive and incoming IM
     * messages are not saved. Each collector gets its own child coroutine because a collect call
     * never returns while its source stays open.
     */
    init {
        AppContainer.getScope()?.launch(Dispatchers.IO) {
            launch { pushDataSource.getMsgIds().collect { stringFlow.emit(it) } }
            launch { imDataSource.flow().collect { dbDataSource.saveImMessage(it) } }
            launch { imDataSource.getSayHelloFlow().collect { tempMsgFlow.emit(it) } }
            // Dropping an id here lets observerSyncMsg emit it again the next time it arrives.
            launch { dbDataSource.getMemberSyncFlow().collect { sendingIds.remove(it) } }
        }
    }

    /**
     * Wraps a plain string as a text/plain multipart field.
     */
    private fun createRequestBody(value: String): RequestBody {
        AppContainer.getLogger().d(TAG, "createRequestBody :: value = $value")
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * Runs the store write on Dispatchers.IO. Callers pass a null result to record a failed send.
     */
    private suspend fun saveMessage(
        messageType: String,
        result: MsgResponse?,
        sendId: String?
    ) {
        withContext(Dispatchers.IO) { dbDataSource.saveSendResult(messageType, result, sendId) }
    }

    /**
     * Returns a Failure.Audio with duration and code -1 at once when there is no file, without a
     * request. Otherwise it sends one multipart request and reports the outcome to analytics on
     * both paths.
     */
    private suspend fun sendMessageAudio(
        sendId: String,
        receiverId: String,
        duration: Int,
        audioFile: File?,
        type: String,
        messageType: String
    ): SessionInfo {
        if (audioFile == null) {
            return SessionInfo.Failure.Audio(null, -1, -1, receiverId, sendId, messageType)
        }
        val bodySendId = createRequestBody(sendId)
        val bodyReceiverId = createRequestBody(receiverId)
        val bodyDuration = createRequestBody(duration.toString())
        val bodyContentType = createRequestBody("Audio")
        val audio = RequestBody.create(MediaType.parse("multipart/form-bean"), audioFile)
        val bodyContent = MultipartBody.Part.createFormData("content", audioFile.name, audio)
        // The messageType value travels in the clientSendTime field.
        val bodyClientSendTime = createRequestBody(messageType)
        // Only the "input" and "retry" modes show error feedback, and countApi gets the opposite
        // flag. Example: type "input" gives isCountInput true and countApi false. A failure then
        // shows an error, while other modes fail silently.
        val isCountInput = type == "input" || type == "retry"
        val response = api.sendMessage(
            bodySendId,
            bodyReceiverId,
            bodyContentType,
            duration = bodyDuration,
            file = bodyContent,
            clientSendTime = bodyClientSendTime
        )
        // execute may return null. That case takes the failure branch, and the code becomes -1.
        val result = response.execute(countApi = !isCountInput)
        val successResult: SessionInfo
        if (result != null && result.isSuccess()) {
            successResult = SessionInfo.Sending("Audio")
            val res = result.getData()
            saveMessage("Audio", res, messageType)
            Analytics.tracker().track("/feature/message/send_msg") {
                this.param("peer_user_id", receiverId)
                this.param("content_type", "Audio")
                this.param("send_mode", type)
                this.param("is_success", res != null)
                // On a successful result this is normally null, because fail_reason is filled only
                // when the code is nonzero.
                this.param(
                    "fail_reason", result?.takeIf { it.getCode() != 0 }?.getErrorMsg()
                )
            }
        } else {
            if (isCountInput) {
                // 500002: open the coin purchase page and show the server message
                if (result?.getCode() == 500002) {
                    RouteNavigator.navigate(
                        Uri.parse("demoapp://demoapp.example/product_coins?is_conversation=1")
                            .buildUpon()
                            .build()
                    )
                    ToastHelper.show(result.getErrorMsg())
                } else {
                    result?.showError()
                }
            }
            // The failure keeps the file, duration, server code, ids and messageType, so the
            // caller has everything needed to send again.
            successResult = SessionInfo.Failure.Audio(audioFile, duration, result?.getCode() ?: -1, receiverId, sendId, messageType)
            saveMessage("Audio", null, messageType)
            Analytics.tracker().track("/feature/message/send_msg") {
                this.param("peer_user_id", receiverId)
                this.param("content_type", "Audio")
                this.param("send_mode", type)
                this.param("is_success", false)
                this.param(
                    "fail_reason", result?.takeIf { it.getCode() != 0 }?.getErrorMsg()
                )
            }
        }
        return successResult
    }

    /**
     * Unlike the audio and text paths, the whole body runs on Dispatchers.IO and reports no
     * analytics. A null file returns Failure.Image with code -1 before any request.
     */
    private suspend fun sendMessageImage(
        senderId: String,
        receiverId: String,
        imageFile: File?,
        type: String,
        messageType: String
    ): SessionInfo {
        return withContext(Dispatchers.IO) {
            if (imageFile == null) {
                return@withContext SessionInfo.Failure.Image(null, -1, receiverId, senderId, messageType)
            }
            val bodySendId = createRequestBody(senderId)
            val bodyReceiverId = createRequestBody(receiverId)
            val bodyContentType = createRequestBody("Image")
            val image = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
            val bodyContent = MultipartBody.Part.createFormData("content", imageFile.name, image)
            val bodyClientSendTime = createRequestBody(messageType)
            // Same mode rule as audio: only "input" and "retry" count as user sends for countApi.
            val isCountInput = type == "input" || type == "retry"
            val result = api.sendMessage(
                bodySendId,
                bodyReceiverId,
                bodyContentType,
                file = bodyContent,
                clientSendTime = bodyClientSendTime
            ).execute(countApi = !isCountInput)
            if (result != null && result.isSuccess()) {
                saveMessage("Image", result.getData(), messageType)
                SessionInfo.Sending("Image")
            } else {
                saveMessage("Image", null, messageType)
                SessionInfo.Failure.Image(imageFile, result?.getCode() ?: -1, receiverId, senderId, messageType)
            }
        }
    }

    /**
     * The content goes through ContentFilter before sending, and a null filter result is sent as
     * an empty string. The Failure.Text keeps the unfiltered original.
     */
    private suspend fun sendMessageText(
        senderId: String,
        receiverId: String,
        content: String,
        type: String,
        messageType: String,
        checkId: Int,
        textAnswer: String?
    ): SessionInfo {
        val bodySendId = createRequestBody(senderId)
        val bodyReceiverId = createRequestBody(receiverId)
        val filterContent = ContentFilter.filter(content)
        val bodyContent = createRequestBody(filterContent ?: "")
        val bodyType = createRequestBody("Text")
        val bodyAskStatus = createRequestBody(messageType)
        val bodyCheckId = createRequestBody(checkId.toString())
        val bodyTextAnswer = createRequestBody(textAnswer.orEmpty())
        // elapsedRealtime is monotonic, so the measured cost ignores wall clock changes during the
        // request.
        val startTime = SystemClock.elapsedRealtime()
        val isCountInput = type == "input" || type == "retry"
        val response = api.sendMessage(bodySendId, bodyReceiverId, bodyType, bodyContent,
            clientSendTime = bodyAskStatus, checkId = bodyCheckId, textAnswer = bodyTextAnswer)

        val result = response.execute(countApi = !isCountInput)
        val successResult: SessionInfo
        var res: MsgResponse? = null
        if (result != null && result.isSuccess()) {
            successResult = SessionInfo.Sending("Text")
            res = result.getData()
        } else {
            successResult = SessionInfo.Failure.Text(content, result?.getCode() ?: -1, receiverId, senderId, messageType)
            // A 500002 failure opens the coin page and shows the server message. Other failures
            // call showError, but only in the "input" and "retry" modes.
            if (isCountInput) {
                // 500002: open the coin purchase page and show the server message
                if (result?.getCode() == 500002) {
                    RouteNavigator.navigate(
                        Uri.parse("demoapp://demoapp.example/product_coins?is_conversation=1")
                            .buildUpon()
                            .build()
                    )
                    ToastHelper.show(result.getErrorMsg())
                } else {
                    result?.showError()
                }
            }
        }
        // Stored on both paths, and res stays null on failure.
        saveMessage("Text", res, messageType)
        val endTime = SystemClock.elapsedRealtime()
        // Example: a start of 1000 ms and an end of 1350 ms report "350" as the cost.
        val cost = endTime - startTime
        // Analytics errors are caught here so they cannot lose the send result already decided
        // above.
        try {
            Analytics.statReporter().report(
                "message",
                "message_send_cost",
                cost.toString(),
            ) {
                // Peer and content parameters are attached only when the server returned data.
                if (res != null) {
                    addEventParams("peer_user_id", res.receiver_id.toString())
                    addEventParams("content_type", "Text")
                    addEventParams("send_mode", type)
                    addEventParams("ask_status", result?.getErrorMsg() ?: "unknown")
                }
            }
            Analytics.statReporter()
                .report("message", "message_send_result", if (res != null) "0" else "1") {
                    addEventParams("send_mode", type)
                    if (result != null) {
                        addEventParams("fail_reason", result.getErrorMsg())
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return successResult
    }

    /**
     * Pages of 20 rows without placeholders. The factory runs again for each invalidation because
     * a paging source cannot be reused. Each row is wrapped in ConversationMembers.
     */
    override fun getMessages(): Flow<PagingData<ConversationMembers>> {
        val f = Pager(
            PagingConfig(20, enablePlaceholders = false),
            pagingSourceFactory = { dbDataSource.getConversationPagingSource() }
        ).flow
        return f.map { pagingData -> pagingData.map { ConversationMembers(it) } }
    }

    override suspend fun fetchUnreadCount(conversationId: String): Flow<Int> {
        return dbDataSource.getUnreadCount(conversationId)
    }

    override suspend fun getTotalUnreadCount(): Flow<Int> {
        return dbDataSource.getTotalUnreadCount()
    }

    /**
     * Returns the same IM flow that init already collects, so this creates a separate
     * subscription.
     */
    override suspend fun getLatestMessage(): Flow<AbsIMMsg?> {
        return imDataSource.flow()
    }

    /**
     * The local row is deleted and the delete tracked only after the server confirms. A null or
     * failed result returns false and leaves the local data alone.
     */
    override suspend fun removeConversation(conversationId: String): Boolean {
        val response = api.deleteConversations(arrayListOf(conversationId))
        val result = response.execute()
        if (result?.isSuccess() == true) {
            dbDataSource.deleteConversation(conversationId)
            Analytics.tracker().track("/data/message/conversation_delete") {
                this.param("conversation_id", conversationId)
            }
            return true
        }
        return false
    }

    override fun getConversationFlow(): Flow<ConversationInfo2> {
        return tempMsgFlow
    }

    override fun getSession(): Flow<SessionInfo> {
        return sendResultFlow
    }

    /**
     * Sends the current epoch millis as a string. If target_read_at is missing, the stored read
     * time becomes an empty string, and a failed call changes nothing.
     */
    override suspend fun submitReport(conversationId: String, uid: String, reason: String) {
        val result = api.readMessage(conversationId, uid, reason, System.currentTimeMillis().toString())
            .execute()
        if (result == null || !result.isSuccess()) return
        val targetReadAt = result.getData()?.target_read_at ?: ""
        withContext(Dispatchers.IO) {
            dbDataSource.updateReadAt(conversationId, targetReadAt)
        }
    }

    /**
     * Starts both live sources. release stops them.
     */
    override fun initialize() {
        imDataSource.initialize()
        pushDataSource.initialize()
    }

    /**
     * Inserts a placeholder message with sendStatus 1, using sendId as the message id and creation
     * value. If the database holder is null, the insert is skipped but the conversation notice is
     * still emitted.
     */
    override suspend fun updateMessageStatus(conversationId: String, messageType: String, tool: String?, sendId: String) {
        AppContainer.getLogger().d(TAG, "createTempMsg :: sendId :: $sendId")
        val tempMsg = ChatMessage(msgId = sendId,
            memberId = AccountFacade.getToken(), msgType = messageType, conversationId = conversationId, content = tool,
            encryptionType = null, createAt = sendId, msgLock = 0, extra = null, sendId = sendId, sendStatus = 1)
        val publicService = ImServiceHolder.database
        val messageDao = publicService?.giftDao()
        messageDao?.insertMessage(tempMsg)
        tempMsgFlow.emit(ConversationInfo2(1, conversationId, type = messageType))
    }

    /**
     * Each collector subscribes to stringFlow on its own, without the dedupe that observerSyncMsg
     * applies.
     */
    override fun getCurrentUserId(): Flow<String> {
        val source = stringFlow
        return flow { source.collect { emit(it) } }
    }

    /**
     * Chooses the sender by type. An unknown type emits SessionInfo.Empty. extInfo becomes the
     * send mode, and audioFile is the file for both Image and Audio.
     */
    override suspend fun sendMessage(
        senderId: String,
        receiverId: String,
        type: String,
        content: String?,
        extInfo: String,
        duration: Int,
        audioFile: File?,
        messageType: String,
        checkId: Int,
        textAnswer: String?,
    ) {
        val result = run {
            when (type) {
                "Image" -> sendMessageImage(senderId, receiverId, audioFile, extInfo, messageType)
                "Audio" -> sendMessageAudio(senderId, receiverId, duration, audioFile, extInfo, messageType)
                "Text" -> sendMessageText(senderId, receiverId, content.orEmpty(), extInfo, messageType,
                    checkId, textAnswer)
                else -> SessionInfo.Empty
            }
        }
        // Suspends until every current collector of getSession has taken the result.
        sendResultFlow.emit(result)
    }

    /**
     * Calls recallMessage and ignores its result. callBack runs after the call returns, whatever
     * the outcome.
     */
    override suspend fun downloadFile(conversationId: String, msgId: String, callBack: () -> Unit) {
        val response = api.recallMessage(conversationId, msgId)
        response.execute()
        callBack()
    }

    /**
     * Sends a SayHelloRequest. On success it passes a ConversationUpdateEvent to ND.c_2.c().l and
     * returns the conversation id with its jump status. A failed call or missing data returns
     * null.
     */
    override suspend fun queryMessages(
        senderId: String,
        receiverId: String,
        curTime: Long,
        userTime: Long,
        seqNo: Int,
        messageType: String
    ): ConversationResponse2? {
        val response = api.sayHello(
                SayHelloRequest(senderId, receiverId, curTime, userTime, seqNo, messageType)
            ).execute()
        if (response?.isSuccess() == true) {
            val data = response.getData() ?: return null
            // A missing conversation_id becomes an empty string, both in the event and in the
            // response.
            val chatterId = data.conversation_id ?: ""
            val conversationJumpStatus = data.conversation_jump_status
            ND.c_2.c()
                .l(
                    ConversationUpdateEvent(
                        conversationId = chatterId,
                        senderId = senderId,
                        receiverId = receiverId,
                        curTime = curTime,
                        userTime = userTime,
                        seqNo = seqNo
                    )
                )
            return ConversationResponse2(chatterId, conversationJumpStatus)
        }
        return null
    }

    /**
     * Returns null for a failed call and for a null, empty or "0" conversation id. Example: an id
     * of "0" gives null, and "123" gives MessageDetail("123").
     */
    override suspend fun getMessageDetail(fromUid: String, toUid: String): MessageDetail? {
        val result = api.createChat(fromUid, toUid).execute()
        if (result?.isSuccess() == true) {
           val conversationId = result.getData()?.conversation_id
            if (conversationId.isNullOrEmpty() || conversationId == "0") {
                return null
            }
            return MessageDetail(conversationId)
        }
        return null
    }

    /**
     * Calls setTopConversation and stores whatever data comes back. It returns true only when the
     * call succeeds.
     */
    override suspend fun markAsRead(uid: String, targetUid: String, access: Int): Boolean {
        val result = api.setTopConversation(uid, targetUid, access).execute()
        if (result?.isSuccess() == true) {
            withContext(Dispatchers.IO) {
                dbDataSource.updateTopConversation(uid, result.getData())
            }
            return true
        }
        return false
    }

    override fun release() {
        imDataSource.release()
        pushDataSource.release()
    }

    /**
     * Each message id is passed on only once. The set of sent ids belongs to the repository, not
     * to one collection, so an id passed to any collector is withheld from all later ones.
     */
    fun observerSyncMsg(): Flow<String> {
        // The id is checked before it is added. Example: ids "a", "a", "b" emit "a" then "b".
        // After the member sync relay reports "a", a later "a" passes again.
        return stringFlow.transform { msgId ->
            if (!sendingIds.contains(msgId)) {
                emit(msgId)
                sendingIds.add(msgId)
            }
        }
    }
}

/**
 * Cold flow: each collect subscribes to originalFlow and maps every emitted page of member
 * responses into ConversationMembers.
 */
class NormalMembersFlow(
    private val originalFlow: Flow<Resource<ConversationMemberResponse>>
) : Flow<Resource<ConversationMembers>> {

    override suspend fun collect(collector: FlowCollector<Resource<ConversationMembers>>) {
        originalFlow.collect(NormalMembersMapCollector(collector))
    }

    /**
     * Adapter that converts each page from the upstream flow, then forwards it to the downstream
     * collector.
     */
    private class NormalMembersMapCollector(
        val realCollector: FlowCollector<Resource<ConversationMembers>>
    ) : FlowCollector<Resource<ConversationMemberResponse>> {
        override suspend fun emit(value: Resource<ConversationMemberResponse>) {
            realCollector.emit(value.map {
                ConversationMembers(
                    id = it.id,
                    name = it.name,
                    avatar = it.avatar,
                    memberCount = it.memberCount,
                    role = it.role,
                    markers = it.markers?.map { marker ->
                        // A 42x42 marker is stored with a size of 0.
                        val isSizeSame = marker.width == 42 && marker.height == 42
                        // Other sizes pass through unchanged. For example, 42x40 stays 42x40. A
                        // null marker list stays null.
                        MemberMarker(
                            width = if (isSizeSame) 0 else marker.width,
                            height = if (isSizeSame) 0 else marker.height,
                            iconUrl = marker.iconUrl,
                            medalId = marker.medalId,
                            schema = marker.schema
                        )
                    }
                )
            })
        }
    }
}

/**
 * Function object for analytics parameter blocks. It writes conversation_id into the map and
 * replaces any earlier value under that key.
 */
private class ConversationIdTrack(val conversationId: String) :
    (HashMap<String, Any>) -> Unit {
    override fun invoke(p1: HashMap<String, Any>) {
        p1.put("conversation_id", conversationId)
    }

}

/**
 * Generic type arguments are erased at runtime, so this subclass keeps List<MsgAward> for Gson
 * deserialization.
 */
class MsgAwardListType : TypeToken<List<MsgAward>>()
