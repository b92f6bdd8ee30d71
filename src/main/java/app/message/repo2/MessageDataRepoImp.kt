package app.message.repo2

import bean.ConversationMemberResponse
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMMessage
import com.obrovan.data.message.bean.response.MsgAward
import datasource.ImMsgDataSource
import datasource.MessageDbDataSource
import datasource.PushMsgDataSource
import container.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ConversationMembers
import model.MemberMarker
import androidx.paging.PagingData as Resource
import androidx.paging.map
import resource.map
import com.google.gson.reflect.TypeToken

class MessageDataRepoImp(
    private val dbDataSource: MessageDbDataSource,
    private val pushDataSource: PushMsgDataSource,
    private val imDataSource: ImMsgDataSource
) {

    private val TAG = MessageDataRepoImp::class.java.simpleName
    /**
     * SupervisorJob keeps one failing source coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * With no replay or buffer, emit waits for current subscribers, and an id emitted while nobody
     * collects is dropped.
     */
    private val msgIdFlow = MutableSharedFlow<String>()
    private val sendingIds = mutableSetOf<String>()

    init {
        scope.launch {
            // Each source gets its own coroutine because collect suspends until its flow ends.
            launch {
                pushDataSource.flow().collect(PushMsgObserver(this@MessageDataRepoImp))
            }
            launch {
                imDataSource.flow().collect(ImMsgObserver(this@MessageDataRepoImp))
            }
            launch {
                // If no count flow is returned, this coroutine ends without collecting.
                dbDataSource.sayHelloCount()?.collect(SayHelloCollector(this@MessageDataRepoImp))
            }
            launch {
                // If the list is null, nothing is marked. A conversation without a last message id
                // is marked with an empty id.
                val conversations = dbDataSource.conversationList() ?: return@launch
                conversations.forEach { conversation ->
                    markAsRead(conversation.id, conversation.lastMsgId ?: "", 2)
                }
            }
        }
    }

    // Each message id is passed on only once.
    fun observerSyncMsg(): Flow<String> {
        // The set of sent ids belongs to the repository, not to one collection, so an id passed to
        // any collector is withheld from all later ones.
        return msgIdFlow.transform { msgId ->
            if (!sendingIds.contains(msgId)) {
                // The id is recorded only after emit returns, so if the collector throws, the same
                // id can pass again.
                emit(msgId)
                sendingIds.add(msgId)
            }
        }
    }

    suspend fun markAsRead(id: String, msgId: String, type: Int) {
        withContext(Dispatchers.IO) {
            // The read time is stored as epoch milliseconds in text form.
            val time = System.currentTimeMillis().toString()
            dbDataSource.readMessage(
                conversationId = id,
                id = msgId,
                time = time
            )
        }
    }

    private class SayHelloCollector(val dataRepo: MessageDataRepoImp) : FlowCollector<Int?> {
        override suspend fun emit(value: Int?) {
            // A null count is handled like a count of zero.
            if (value == null || value == 0) {
                dataRepo.dbDataSource.saveSayHello("ctsayhello")
            }
        }
    }

    private class PushMsgObserver(val dataRepo: MessageDataRepoImp) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            AppContainer.getLogger().d(dataRepo.TAG, "observePushMsg :: msgId = $value")
            dataRepo.msgIdFlow.emit(value)
        }
    }

    private class ImMsgObserver(val dataRepo: MessageDataRepoImp) : FlowCollector<AbsIMMsg> {
        override suspend fun emit(value: AbsIMMsg) {
            if (value is IMMessage) {
                value.run {
                    AppContainer.getLogger().d(
                        dataRepo.TAG,
                        "observeImMsg :: IMMessage msgId = $msgId"
                    )
                    // Control commands without an id get the current time as id.
                    dataRepo.msgIdFlow.emit(
                        if (msgId.isEmpty() && (msgType == "ControlCommandMsg" ||
                                    msgType == "ControlCommandChat")
                        ) System.currentTimeMillis().toString() else msgId
                    )
                }
            }
        }
    }

}

class NormalMembersFlow(
    private val originalFlow: Flow<Resource<ConversationMemberResponse>>
) : Flow<Resource<ConversationMembers>> {

    override suspend fun collect(collector: FlowCollector<Resource<ConversationMembers>>) {
        originalFlow.collect(NormalMembersMapCollector(collector))
    }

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

private class ConversationIdTrack(val conversationId: String) :
    (HashMap<String, Any>) -> Unit {
    override fun invoke(p1: HashMap<String, Any>) {
        // An existing "conversation_id" entry is replaced.
        p1.put("conversation_id", conversationId)
    }

}

/**
 * A named subclass keeps List<MsgAward> in its generic supertype, which erasure would otherwise
 * drop.
 */
class MsgAwardListType : TypeToken<List<MsgAward>>()
