/*
 * Backs the conversation screen: it exposes the paged conversation list, relation info, a loading
 * flag and a member-status polling job to the UI through flows. getConversation builds the paged
 * flow from the repo and caches it in viewModelScope. For page 0 only, it passes the flow through
 * observeSayHelloAvatars, which calls checkAndGetSayHelloGroupEnterInfo to decide whether the
 * say-hello entry shows group enter info or member avatars. Those two methods share
 * sayHelloGroupInfo and sayHelloChecked. syncMemberStatus keeps at most one polling job, because
 * it cancels the previous one through cancelSync.
 */
package conversation

import Ed.ChatMessageRenderer
import app.chat.ConversationLogger
import base.ProfileModule
import app.im.ImServiceHolder
import conversation.ui.ConversationState
import conversation.ui.ConversationUIBean
import conversation.ui.SayHelloGroupEnterBean
import app.share.program.ConversationRepo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.ixradex.member_mine.repo.bean.RelationBean
import app.text.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import app.i18n.ResourceHelper
import app.storage.AppContextHolder

class ConversationViewModel(private val repo: ConversationRepo) : ViewModel() {

    private val tag = ConversationViewModel::class.java.simpleName

    /**
     * Starts as Loading; in this class it only ever changes to Success, from getConversation.
     */
    private val conversationState =
        MutableStateFlow<ConversationState>(ConversationState.Loading)
    private val relationInfo = MutableStateFlow<RelationBean?>(null)
    private val loading = MutableStateFlow<Boolean>(false)

    private var syncJob: Job? = null

    val loadingFlow = loading.asStateFlow()

    /**
     * Exposes the mutable state flow typed as a plain Flow, so callers cannot set it.
     */
    val relationInfoFlow: Flow<RelationBean?>
        get() = relationInfo

    val conversationStateFlow: Flow<ConversationState>
        get() = conversationState


    /**
     * Holds group info only when its abGroup is "A" after a check; in every other case it is null.
     */
    private var sayHelloGroupInfo: SayHelloGroupEnterBean? = null
    /**
     * Becomes true on the first transformed page. After that, while the stored group is not "B",
     * pages reuse the cached group info instead of fetching it again.
     */
    private var sayHelloChecked: Boolean = false

    suspend fun checkAndGetSayHelloGroupEnterInfo(): SayHelloGroupEnterBean? {
        ConversationLogger.logger()
            .logDebug(
                tag,
                "sayhello_group -> checkAndGetSayHelloGroupEnterInfo :: " + "sayHelloCardConversationGroup = ${ProfileModule.getSayHelloCardConversationGroup()}"
            )
        if (ProfileModule.getSayHelloCardConversationGroup() == "B") {
            sayHelloGroupInfo = null
            return null
        }
        // With no member ids, it returns null and leaves both the stored group and
        // sayHelloGroupInfo unchanged.
        val memberIds = ImServiceHolder.memberIds ?: return null
        val memberIdList = mutableListOf<String>()
        memberIds.forEach {
            // A null member_id is still sent, as an empty string, so the list keeps one entry per
            // member.
            memberIdList.add(it.member_id ?: "")
        }
        sayHelloGroupInfo = repo.fetchConversationInfo( memberIdList )
        sayHelloGroupInfo?.let {
            ConversationLogger.logger().logVerbose(
                tag,
                "sayhello_group -> checkAndGetSayHelloGroupEnterInfo :: abGroup = ${it.abGroup}, preview = ${it.preview}"
            )
            if (it.abGroup == "A") {
                // A blank preview for group "A" is replaced by a formatted string built from the
                // member count.
                if (StringUtils.isBlankOrNull(it.preview)) {
                    val sayHelloCount = ImServiceHolder.getMemberCount()
                    ConversationLogger.logger()
                        .logVerbose(tag, "sayhello_group -> checkAndGetSayHelloGroupEnterInfo :: sayHelloCount = $sayHelloCount")
                    val appContext = AppContextHolder.appContext()
                    it.preview = ResourceHelper.getFormattedStringForContext(
                        appContext,
                        ChatMessageRenderer.sayHelloGroupPreview,
                        sayHelloCount
                    )
                }
            }
        }
        val abGroup = sayHelloGroupInfo?.abGroup
        // For example, a fetched abGroup "C" stores "C" and returns null, and the next call
        // fetches again; an abGroup of null stores "B".
        ProfileModule.setSayHelloCardConversationGroup(
            if (!StringUtils.isBlankOrNull(abGroup)) abGroup else "B"
        )

        // This also clears the info when the fetch returned null, because the null-safe comparison
        // is then not equal to "A".
        if (sayHelloGroupInfo?.abGroup != "A") {
            sayHelloGroupInfo = null
        }

        return this@ConversationViewModel.sayHelloGroupInfo
    }

    fun clearAllUnreadFirstChat() {
        viewModelScope.launch(Dispatchers.IO) {
            // The repo call runs on the IO dispatcher and its result is not used here.
            repo.getAllUnreadChatId()
        }
    }

    /**
     * Each call starts a new collector in viewModelScope, and it does not cancel collectors
     * started by earlier calls.
     */
    fun getConversation(page: Int = 0) {
        val flow = repo
            .getAllConversation(page)
            .flowOn(Dispatchers.IO)
            .cachedIn(viewModelScope)

        val enhancedFlow =
            if (page == 0)
                observeSayHelloAvatars(flow).flowOn(Dispatchers.IO)
            else flow
        enhancedFlow.onEach {
            conversationState.value = ConversationState.Success(it)
        }.catch {
            ConversationLogger.logger()
                .logError(tag, "getConversation :: error: $it")
        }
            .launchIn(viewModelScope)
    }

    fun getRelationInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val relationInfo = repo.fetchRelation()
            // The value goes into a StateFlow, so emitting a value equal to the current one
            // reaches no collector.
            this@ConversationViewModel.relationInfo.emit(relationInfo)
        }

    }

    // Fills the say-hello entry with the group enter info, or else with the say-hello member avatars.
    fun observeSayHelloAvatars(flow: Flow<PagingData<ConversationUIBean>>): Flow<PagingData<ConversationUIBean>> =
        flow.transform { value ->
            if (sayHelloChecked && ProfileModule.getSayHelloCardConversationGroup() != "B") {
                // Without cached group info, the page is emitted unchanged.
                var data = value
                if (this@ConversationViewModel.sayHelloGroupInfo != null) {
                    data = value.map { conversationUIBean ->
                        if (conversationUIBean.isSayHello) {
                            conversationUIBean.copy(
                                memberName = this@ConversationViewModel.sayHelloGroupInfo?.title ?: "",
                                lastMessage = this@ConversationViewModel.sayHelloGroupInfo?.preview ?: "",
                                sayHelloAvatars = this@ConversationViewModel.sayHelloGroupInfo?.avatarUrls,
                                jumpSlidingCard = this@ConversationViewModel.sayHelloGroupInfo?.jumpSlidingCard ?: false
                            )
                        } else {
                            conversationUIBean
                        }
                    }
                }
                emit(data)
            } else {
                // This is set before the suspending check, so the flag is already true when that
                // check returns null.
                sayHelloChecked = true
                val groupInfo = checkAndGetSayHelloGroupEnterInfo()
                if (groupInfo != null) {
                    val data = value.map { conversationUIBean ->
                        if (conversationUIBean.isSayHello) {
                            conversationUIBean.copy(
                                memberName = groupInfo.title ?: "",
                                lastMessage = groupInfo.preview ?: "",
                                sayHelloAvatars = groupInfo.avatarUrls,
                                jumpSlidingCard = groupInfo.jumpSlidingCard
                            )
                        } else {
                            conversationUIBean
                        }
                    }
                    emit(data)
                } else {
                    // Without group info, the same page is emitted again each time the member ids
                    // change. distinctUntilChanged skips repeated id sets; the ids are collected in
                    // this coroutine, as a flow may only emit from its own.
                    ImServiceHolder.memberIdsFlow.distinctUntilChanged().collect { memberIds ->
                        val data = value.map {
                            if (it.isSayHello) {
                                it.copy(
                                    sayHelloAvatars = memberIds?.toList()
                                )
                            } else {
                                it
                            }
                        }
                        emit(data)
                    }
                }

            }
        }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /**
     * Clearing the reference means a second call does nothing, and syncMemberStatus always starts
     * from no job.
     */
    fun cancelSync() {
        syncJob?.cancel()
        syncJob = null
    }

    fun syncMemberStatus(memberIds: List<String>, type: Int = 0) {
        cancelSync()
        syncJob = viewModelScope.launch(Dispatchers.IO) {
            // Refreshes the member status every 30 seconds while the job is active.
            while (this.isActive) {
                // The first request runs at once; the loop then waits 30000 ms, and cancellation
                // during that delay ends the loop. The type argument, 0 by default, is passed
                // through unchanged.
                repo.getMemberStatus(memberIds, type)
                delay(30 * 1000)
            }
        }
    }
}
