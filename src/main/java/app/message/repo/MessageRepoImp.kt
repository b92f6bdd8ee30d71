/*
 * Serves a conversation detail screen from the local database, the server and a shared chat
 * module. Conversation info is read from the local database first and fetched from the server only
 * when no local row exists. A member card is kept as a chat message whose id is "-" plus msgId.
 * updateMemberNickname first inserts a placeholder card and then writes the server's card, while
 * setMemberRole later rewrites only the card's relationType. Relation and follow state go out
 * through two shared flows that observeRoleList and observeVipState expose. The paged message list
 * is mapped to UI beans and filtered, and each bean's showTime is set from its neighbour.
 */
package app.message.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.message.bean.ConversationInfoBean
import app.message.bean.MessageUIBean
import chat.message.bind.MessageBinder
import chat.ChatModule
import crypto.MsgCrypto as ContentCodec
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCommonBean
import com.obrovan.data.message.bean.request.SyncMsgRequest
import app.im.ImServiceHolder
import app.message.detail.ConversationRepo
import app.message.detail.MemberRepo
import entity.ChatMessage
import im.source.ImDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import webview.config.LoggerFactory
import app.swipe.action.FollowRelation
import app.swipe.action.RelationType
import utils.DateFormatUtil
import json.JsonParser

class MessageRepoImp(
    private val mImDataSource: ImDataSource,
    private val serverDataSource: MemberRepo,
    private val dbDataSource: ConversationRepo
) : MessageMemberRepo {

    private val tag = "MessageRepoImp"
    /**
     * These flows use the default settings: no replay and no buffer. A collector only sees values
     * emitted after it starts collecting, and emit waits until every current collector has taken
     * the value.
     */
    private val relationFlow = MutableSharedFlow<RelationType>()
    private val followFlow = MutableSharedFlow<FollowRelation>()

    override suspend fun refreshMember(memberId: String) {
        ChatModule.chatRepository()?.syncMessage(
            SyncMsgRequest(chatId = memberId, from = "MessageDetail")
        )
    }

    override suspend fun getMemberInfo(conversationId: String): ConversationInfoBean? {
        // The local branch returns the bean with return@withContext. When no local row exists, the
        // let yields null, withContext returns null, and the elvis moves on to the server lookup.
        return withContext(Dispatchers.IO) {
            // 本地获取
            dbDataSource.getConversation(conversationId)
                ?.let { localConversation ->
                    return@withContext ConversationInfoBean(
                        conversationId = localConversation.conversation.chatId,
                        conversationType = localConversation.conversation.type
                            ?: "",
                        rank = localConversation.conversation.rank,
                        targetId = localConversation.member?.memberId ?: localConversation.conversation.targetId ?: "",
                        nickname = localConversation.member?.nickName ?: "",
                        age = localConversation.member?.age ?: 0,
                        sex = localConversation.member?.sex ?: 0,
                        avatarUrl = localConversation.member?.avatarUrl ?: "",
                        validRound = localConversation.conversation.validRounds,
                        tags = localConversation.conversation.tags?.split(",")?.filter { it.isNotEmpty() } ?: emptyList(),
                        firstLevel = localConversation.conversation.firstLevel == 1
                    )
                }
        } ?: let {
            // 远程获取
            serverDataSource.getConversationDetail(conversationId).execute()?.let { apiResponse ->
                if (apiResponse.isSuccessful) {
                    // A successful response with an empty body makes the whole method return null.
                    val conversation = apiResponse.body() ?: return@let null
                    return@let ConversationInfoBean(
                        conversationId = conversation.chat_id ?: "",
                        conversationType = conversation.conversation_type ?: "",
                        rank = conversation.rank,
                        targetId = conversation.user?.id ?: "",
                        nickname = conversation.user?.nick_name ?: "",
                        age = conversation.user?.age ?: 0,
                        sex = conversation.user?.sex ?: 0,
                        avatarUrl = conversation.user?.avatar_url ?: "",
                        validRound = conversation.valid_rounds,
                        tags = conversation.tags ?: emptyList(),
                        firstLevel = conversation.first_level
                    )
                }
                // Reached only when the response is unsuccessful, because the success branch
                // already returned from let.
                null
            }
        }
    }

    /**
     * The msgId is reused as the conversationId of the card message, and the card's own id is "-"
     * plus msgId.
     */
    override suspend fun updateMemberNickname(msgId: String, targetId: String) {
        withContext(Dispatchers.IO) {
            // If the database is null, getMessage is skipped and the null check passes. The debug
            // line is still logged, but the insert is skipped through the safe call.
            val messageDao = ImServiceHolder.database?.giftDao()
            // 没有卡片消息时先插入占位消息
            if (null == messageDao?.getMessage("-${msgId}")) {
                LoggerFactory.logger().debug(tag, "getMemberCardInfo :: no card message")
                val dummyOpenMsg = ChatMessage(
                    msgId = "-${msgId}",
                    conversationId = msgId,
                    memberId = targetId,
                    msgType = "MemberCard",
                    content = "",
                    createAt = "0",
                )
                messageDao?.insertMessage(dummyOpenMsg)
            }
            // The card request and the profile request run at the same time as children of this
            // withContext scope. If either one throws, the whole call fails and nothing is
            // emitted.
            val memberCardDeferred = async {
                serverDataSource.getMemberCard(targetId).execute()
            }
            val relationDeferred = async {
                serverDataSource.fetchMemberProfile(targetId)
            }
            val response = memberCardDeferred.await()
            val relationBean = relationDeferred.await()
            val currentRelation = relationBean?.relationType ?: RelationType.NONE
            // Relation and follow state are emitted before the card is written. Collectors
            // therefore get them even when the card request fails.
            relationFlow.emit(currentRelation)
            followFlow.emit(relationBean?.friendType ?: FollowRelation.NO)
            if (response?.isSuccessful == true) {
                LoggerFactory.logger().debug(tag, "getMemberCardInfo :: success = ${response.body()}")
                response.body()?.apply {
                    // The fetched relation is stamped into the card body, so the stored JSON
                    // carries it alongside the card data.
                    relationType = currentRelation.name
                    // This is written under the same id as the placeholder. The content is the
                    // card serialized to JSON and then encoded, and createAt stays "0".
                    ChatMessage(
                        msgId = "-${msgId}",
                        conversationId = msgId,
                        memberId = targetId,
                        msgType = "MemberCard",
                        content = ContentCodec.encode(JsonParser.toJson(this)),
                        createAt = "0"
                    ).also { chatMessage ->
                        ImServiceHolder.database?.giftDao()?.insertMessage(chatMessage)
                    }
                }
            }
        }
    }

    override fun observeMemberList(conversationId: String): Flow<PagingData<MessageUIBean>> {
        // Pages hold 30 rows and placeholders are off. The factory is called again each time a new
        // paging source is needed, for example after the database invalidates the old one.
        return Pager(
            PagingConfig(pageSize = 30, enablePlaceholders = false),
            pagingSourceFactory = {
                dbDataSource.getConversationCount(conversationId)
            }
        ).flow.map { pagingData ->
            pagingData.map { messageWithMember ->
                val chatMessage = messageWithMember.message
                val member = messageWithMember.sender
                // A row without a message gets createAt 0. A createAt string that is not numeric
                // throws NumberFormatException here.
                val createAt = (chatMessage?.createAt ?: "0").toLong()
                // The content falls back to an empty string when decryption gives null. The extra
                // field keeps whatever decrypt returns, which may be null.
                val coreMsgBean = MessageUIBean(
                    conversationId = chatMessage?.conversationId ?: "",
                    msgId = chatMessage?.msgId ?: "",
                    msgType = chatMessage?.msgType ?: "",
                    memberId = chatMessage?.memberId ?: "",
                    content = ContentCodec.decrypt(chatMessage?.content ?: "") ?: "",
                    createTime = DateFormatUtil.formatTime(createAt, 5, 2),
                    createAt = createAt,
                    showTime = false,
                    memberAvatar = member?.avatarUrl ?: "",
                    memberNickname = member?.nickName ?: "",
                    age = member?.age ?: 0,
                    sex = member?.sex ?: 0,
                    memberStatus = member?.status ?: 0,
                    sendStatus = chatMessage?.sendStatus ?: 0,
                    sendId = chatMessage?.sendId ?: "",
                    extra = ContentCodec.decrypt(chatMessage?.extra ?: ""),
                    msgStatus = chatMessage?.msgStatus ?: 0,
                    msgRewards = chatMessage?.extraList
                )
                // The filter below drops beans whose msgId is empty or "0". For example, a row
                // with no message maps to msgId "" and never reaches the list.
                LoggerFactory.logger().debug(tag, "getAllMessages :: bean = $coreMsgBean")
                coreMsgBean
            }
                .filter { coreMsgBean ->
                    // 过滤出有效的 msgId
                    coreMsgBean.msgId.isNotEmpty() && coreMsgBean.msgId != "0"
                }.insertSeparators { before: MessageUIBean?, after: MessageUIBean? ->
                    // 计算是否显示时间
                    LoggerFactory.logger().debug(
                        tag,
                        "insertSeparators :: before = ${before?.msgId}, after = ${after?.msgId}"
                    )
                    // Each bean's showTime is decided by comparing it with the next item. For the
                    // last item after is null, so 0L is passed in its place.
                    before?.apply {
                        showTime = MessageBinder.shouldShowTime(
                            msgType, createAt, after?.createAt ?: 0L
                        )
                    }
                    // Returning null inserts no separator items. The lambda is used only for its
                    // effect on the adjacent pair.
                    null
                }
        }
    }

    override fun observeRoleList(): Flow<RelationType> {
        return relationFlow
    }

    override fun observeVipState(): Flow<FollowRelation> {
        return followFlow
    }

    /**
     * This re-fetches the profile and publishes the relation and follow state on the flows. It
     * then rewrites the stored card so that it matches the fetched relation.
     */
    override suspend fun setMemberRole(msgId: String, targetId: String) {
        serverDataSource.fetchMemberProfile(targetId)
            .let { relationBean ->
                val relationType = relationBean?.relationType ?: RelationType.NONE
                relationFlow.emit(relationType)
                followFlow.emit(relationBean?.friendType ?: FollowRelation.NO)
                // If no profile comes back, the card is rewritten with RelationType.NONE.
                refreshFollow(msgId, relationType)
            }
    }

    override suspend fun getMemberCommon(conversationId: String): MemberCommonBean? {
        // On an unsuccessful response or an empty body, the method returns null and nothing is
        // written locally.
        return serverDataSource.getMemberCommonInfo(conversationId)
            .execute()?.let { apiResponse ->
                if (apiResponse.isSuccessful) {
                    apiResponse.body()?.also { commonBean ->
                        withContext(Dispatchers.IO) {
                            // The local conversation is updated on the IO dispatcher before the
                            // bean is built. Null avatar and nickname values are stored as empty
                            // strings, but the returned bean keeps the nulls.
                            dbDataSource.updateConversationEffect(
                                conversationId, commonBean.status,
                                commonBean.avatar_url ?: "", commonBean.nickname ?: "",
                                commonBean.effect
                            )
                        }
                    }
                } else {
                    null
                }
            }?.let { commonResponse ->
                MemberCommonBean(
                    status = commonResponse.status,
                    avatarUrl = commonResponse.avatar_url,
                    nickname = commonResponse.nickname,
                    effect = commonResponse.effect
                )
            }
    }

    private suspend fun refreshFollow(msgId: String, relationType: RelationType) {
        withContext(Dispatchers.IO) {
            // This throws NullPointerException when the database is not set. The other methods in
            // this class use safe calls instead.
            val appDatabase = ImServiceHolder.database!!
            // The card is read and written back inside one runInTransaction block. When no card
            // with the "-" id exists, nothing changes.
            appDatabase.runInTransaction {
                // 更新卡片消息的关系类型
                appDatabase.giftDao().getMessage("-${msgId}")?.let { chatMessage ->
                    // 解密并转化为 JsonObject
                    val json = JsonParser.parseObject(
                        ContentCodec.decrypt(
                            chatMessage.content
                                ?: ""
                        )
                    )
                    // Only the relationType key is replaced, and the other card fields parsed from
                    // the decrypted JSON are kept.
                    json?.put("relationType", relationType.name)
                    chatMessage.content = "${ContentCodec.encrypt(json.toString())}_agju"
                    // The message is stored again with its original msgId, so the rewritten
                    // content goes to the same card.
                    appDatabase.giftDao().insertMessage(chatMessage)
                }
            }
            appDatabase
        }
    }
}
