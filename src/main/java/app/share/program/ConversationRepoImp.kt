package app.share.program

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import app.chat.TimeFormatter
import appconfig.AppConfigHolder
import app.im.ImServiceHolder
import app.message.datasource.LocalDataSource
import app.message.datasource.ServerDataSource
import app.conversation.entity.ListItem
import app.chat.ConversationLogger
import app.preview.PreviewFilter
import app.text.StringUtils
import chat.greeting.SayHelloBean
import com.cynovo.ixradex.feature.message.base.bean.MemberLiveStatusResponse
import com.cynovo.ixradex.feature.message.base.bean.MemberStatusRequest
import com.ixradex.member_mine.repo.bean.RelationBean
import conversation.ui.ConversationUIBean
import conversation.ui.SayHelloGroupEnterBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import message.api.MessageRepository

class ConversationRepoImp(
    private val dbDataSource: LocalDataSource,
    private val apiDataSource: ServerDataSource
) : ConversationRepo, MessageRepository {

    private val tag = "ConversationRepoImp"

    override suspend fun fetchRelation(): RelationBean {
        return apiDataSource.getRelationInfo()
    }

    override fun getAllConversation(type: Int): Flow<PagingData<ConversationUIBean>> {
        val pageConfig = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        )

        val pager = Pager(pageConfig) {
            dbDataSource.getBannerData(type)
        }

        return pager.flow
            .map { resource ->
                resource.map { info ->
                    val chatConversationBean = info.conversation
                    val memberResponse = info.member

                    val conversationId = chatConversationBean.chatId
                    val memberId = memberResponse?.memberId ?: chatConversationBean.targetId ?: ""
                    val previewSource = chatConversationBean.preview ?: ""
                    val preview = PreviewFilter.filter(previewSource) ?: ""
                    ConversationLogger.logger().info(tag, "getAllConversation: previewSource = $previewSource, preview = $preview")
                    val tags = chatConversationBean.tags?.split(",")?.filter { it.isNotEmpty() }?.toMutableList()
                    val memberName = memberResponse?.nickName ?: ""
                    val avatar = memberResponse?.avatarUrl ?: ""
                    val rank = chatConversationBean.rank
                    val lastMessageTime = TimeFormatter.formatRelativeTime(chatConversationBean.lastTime)
                    val unread = chatConversationBean.unreadCount
                    val conversationType = chatConversationBean.type ?: ""
                    val online = memberResponse?.online ?: 0
                    val status = memberResponse?.status ?: 0

                    conversation.ui.ConversationUIBean(
                        conversationId = conversationId,
                        memberId = memberId,
                        memberName = memberName,
                        memberAvatar = avatar,
                        lastMessage = preview,
                        lastMessageTime = lastMessageTime,
                        unreadCount = unread,
                        conversationType = conversationType,
                        rank = rank,
                        online = online,
                        roomId = "",
                        liveId = "",
                        memberStatus = status,
                        userTags = memberResponse?.userMarkers?.toMutableList(),
                        recomId = "",
                        conversationTags = tags
                    )

                }.filter {
                    it.conversationId.isNotEmpty()
                            && it.conversationId != "0"
                            && !StringUtils.isBlankOrNull(it.conversationType)
                            && isConversationVisible(it)
                }
            }
    }

    override suspend fun getAllUnreadChatId(): List<String> {
        val cachedIds = dbDataSource.getCachedIds()
        apiDataSource.clearUnread(cachedIds)
        dbDataSource.clearCache()
        return cachedIds
    }

    override suspend fun fetchConversationInfo(ids: List<String>): SayHelloGroupEnterBean {
        return apiDataSource.getSayHellGroupEnterInfo(ids = ids)
    }

    override suspend fun getMemberStatus(ids: List<String>, conversationType: Int) {
        withContext(Dispatchers.IO) {
            val remoteStatuses = apiDataSource.getMemberStatus(ids)
            val database = ImServiceHolder.database
            database?.runInTransaction {
                database.userDao().deleteByType(conversationType)
                val statuses = remoteStatuses.mapMemberStatuses(conversationType)
                database.userDao().insertAll(statuses)
            }
        }
    }


    // The greetings: the conversations under the say-hello entry ("ctsayhello"), as the say-hello page lists them
    override fun observeMessages(): Flow<PagingData<SayHelloBean>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            dbDataSource.getChildConversations(SAY_HELLO)
        }.flow.map { page ->
            page.map { info ->
                val conversation = info.conversation
                val member = info.member
                SayHelloBean(
                    conversationId = conversation.chatId,
                    memberId = member?.memberId ?: conversation.targetId ?: "",
                    nickname = member?.nickName ?: "",
                    avatarUrl = member?.avatarUrl ?: "",
                    unread = conversation.unreadCount,
                    preview = PreviewFilter.filter(conversation.preview ?: "") ?: "",
                    lastTime = TimeFormatter.formatRelativeTime(conversation.lastTime),
                    userTags = member?.userMarkers,
                    conversationTags = conversation.tags?.split(",")?.filter { it.isNotEmpty() },
                    locationName = member?.locationName,
                    sex = member?.sex,
                    age = member?.age
                )
            }
        }

    override suspend fun fetchMemberIds() {
        val store = ImServiceHolder.database?.messageDao() ?: return
        val unread = store.getConversations().filter { it.parentConversationType == SAY_HELLO && it.unreadCount > 0 }.map { it.chatId }
        apiDataSource.clearUnread(unread)
        unread.forEach(store::clearUnreadCount)
    }

    override suspend fun clearUnread(conversationId: String) {
        apiDataSource.clearUnread(listOf(conversationId))
        ImServiceHolder.database?.messageDao()?.clearUnreadCount(conversationId)
    }

    override suspend fun fetchMemberStatus(request: MemberStatusRequest): MemberLiveStatusResponse? =
        apiDataSource.getMemberStatus(request.target_ids, request.status_type).firstOrNull()

    // The system conversation is only listed when the follow setting allows it
    private fun isConversationVisible(conversation: ConversationUIBean): Boolean {
        if (conversation.memberId != "45261f97ed53d8510f86ec2d4d074ec3") {
            return true
        }
        val module = AppConfigHolder.AppInfo.getConfig().settings.modules
        var altTxt = false
        val sysChatConfig = module?.chat_list?.sysChatConfig
        if (sysChatConfig != null) {
            altTxt = sysChatConfig.followingFollowers
        }
        ConversationLogger.logger().debug(tag, "isShowFollows :: show = $altTxt")
        return altTxt
    }

    // One entry per member that has an online status, combined with its live status if present
    private fun List<MemberLiveStatusResponse>.mapMemberStatuses(conversationType: Int): List<ListItem> {
        val statuses = ArrayList<ListItem>()
        for (response in this) {
            val entities = response.user_online_status?.keys?.mapNotNull { memberId ->
                val online = response.user_online_status?.get(memberId) ?: return@mapNotNull null
                val roomId = response.user_live_status?.get(memberId)?.room_id ?: ""
                val liveId = response.user_live_status?.get(memberId)?.live_id ?: ""
                val status = response.user_live_status?.get(memberId)?.status ?: 0
                val mode = response.user_live_status?.get(memberId)?.mode ?: 0
                val desc = response.user_live_status?.get(memberId)?.desc
                val isOwner = response.user_live_status?.get(memberId)?.is_owner ?: 0
                val recommendKey = response.user_live_status?.get(memberId)?.recommend_key ?: ""
                ListItem(
                    memberId,
                    online,
                    roomId,
                    liveId,
                    status,
                    mode,
                    desc,
                    isOwner,
                    conversationType,
                    recommendKey
                )
            } ?: emptyList()
            statuses.addAll(entities)
        }
        return statuses
    }

    private companion object {
        const val SAY_HELLO = "ctsayhello"
    }
}
