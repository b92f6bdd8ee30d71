/*
 * Backs a message detail screen. It keeps the current conversation and target ids, loads
 * conversation info from MessageMemberRepo, and sends text, image and audio messages through the
 * chat repository. It also relays repository and chat-module streams, plus matching EventBus
 * events, into SharedFlows that the UI collects. The ids start empty and are filled by
 * loadConversation, through setConversationId, or by calling setConversationId directly. Sends,
 * markAsRead and updateMemberStatus read the ids when they run. init registers on EventBusHelper
 * and starts the collectors, and onCleared unregisters, marks the conversation read and clears it.
 */
package message.detail.viewmodel

import conversation.ConversationInfo2
import ND.l_2
import session.SessionInfo
import app.chat.event.MessageGamePanelEvent
import app.chat.event.MessageQuadeLioEvent
import app.conversation2.ConversationActions
import app.message.bean.ConversationInfoBean
import app.message.bean.MessageUIBean
import app.message.repo.MessageMemberRepo
import app.message2.MessageOpenGameState
import flowext.throttleLatest
import app.swipe.action.FollowRelation
import app.swipe.action.RelationType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBanner
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCommonBean
import com.obrovan.data.message.bean.im.IMChatsBannerMessage
import com.obrovan.data.message.bean.im.IMFollowRefresh
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import eventbus.EventBusHelper
import androidx.paging.PagingData as Resource
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import webview.config.LoggerFactory
import codec.StringCodec
import chat.ChatModule

class MessageViewModel(
    private val registerImListener: Boolean,
    private val repo: MessageMemberRepo
) : ViewModel() {

    private val tag = MessageViewModel::class.java.simpleName

    // 会话数据
    private var conversation: ConversationInfoBean? = null

    // 会话ID
    private var conversationId = ""

    // 目标ID
    private var targetId = ""


    /**
     * The repo call runs on the first read of getConversationsFlow, using whatever conversationId
     * holds at that moment. For example, if the id is "a" then, a later setConversationId("b", …)
     * still leaves the list observing "a". So the id must be set before the list first collects.
     */
    private val conversationsLazy by lazy { repo.observeMemberList(conversationId) }
    fun getConversationsFlow(): Flow<Resource<MessageUIBean>> = conversationsLazy


    /**
     * The loaded conversation is replayed to each new collector: the list collects it only once
     * resumed, which may be after the load. The other SharedFlows have no replay; a value emitted
     * while nothing is collecting is dropped.
     */
    private val conversationFlow = MutableSharedFlow<ConversationInfoBean>(replay = 1)
    fun getConversationFlowState(): Flow<ConversationInfoBean> = conversationFlow

    //数据流 ( follow 状态 )
    private val followFlow = MutableSharedFlow<ConversationInfo2>()
    fun getFollowFlow(): Flow<ConversationInfo2> = followFlow


    private val fullWebViewUrlFlow = MutableSharedFlow<SessionInfo>()

    // 滚动到底部
    private val scrollToNewestFlow = MutableSharedFlow<Boolean>()
    /**
     * The throttling wraps the source afresh on each call, so every caller gets its own throttled
     * flow over the same scroll requests.
     */
    fun getScrollToNewestFlow(): Flow<Boolean> = scrollToNewestFlow.throttleLatest(600L)


    //数据流 => 消息列表是否被点击
    private val messageListTouchedFlow = MutableSharedFlow<Boolean>()
    fun getMessageListTouchedFlow(): Flow<Boolean> = messageListTouchedFlow

    //数据流 ( 会员状态 )
    private val memberCommonFlow = MutableStateFlow<MemberCommonBean?>(null)

    private val confessionTextFlow = MutableSharedFlow<RelationType>()
    fun getConfessionTextFlow(): SharedFlow<RelationType> = confessionTextFlow

    //数据流 ( vip 状态 )
    private val messageFlow = MutableSharedFlow<FollowRelation>()

    //数据流 ( 请求打开礼物状态 )
    private val quadeLioMemberFlow = MutableSharedFlow<QuadeLioMember>()
    fun getQuadeLioMemberFlow(): SharedFlow<QuadeLioMember> = quadeLioMemberFlow

    //数据流 ( 请求打开游戏面板 )
    private val gamePanelFlow = MutableSharedFlow<MessageOpenGameState>()
    fun getGamePanelFlow(): SharedFlow<MessageOpenGameState> = gamePanelFlow

    // 全屏 webview 数据
    private val fullWebViewUrl = MutableSharedFlow<String>()
    fun getFullWebViewUrlFlow(): SharedFlow<String> = fullWebViewUrl


    // banner 数据
    private val confessionBannerFlow = MutableSharedFlow<MessageConfessionBanner>()
    fun getConfessionBannerFlow(): SharedFlow<MessageConfessionBanner> = confessionBannerFlow

    //数据流 => VIP相关
    fun getMessageFlow(): SharedFlow<FollowRelation> = messageFlow



    fun getConversationId() = conversationId

    fun getTargetId() = targetId


    /**
     * An empty id returns at once without launching anything, so nothing is emitted and the stored
     * state stays as it was.
     */
    fun loadConversation(conversationId: String, refresh: Boolean) {
        if (conversationId.isEmpty()) return

        viewModelScope.launch {
            // The refresh runs before the fetch, so that getMemberInfo reads the refreshed member
            // rather than the older copy.
            if (refresh) repo.refreshMember(conversationId)

            val result = repo.getMemberInfo(conversationId)

            LoggerFactory.getLogger().d(tag, "loadConversation :: result = $result")

            // When the lookup yields null, the previously loaded conversation and ids are kept and
            // nothing is emitted.
            if (result == null) return@launch


            LoggerFactory.getLogger().d(tag, "loadConversation :: conversationId = ${result.conversationId}, targetId = ${result.targetId}")

            conversation = result

            // The ids come from the result, not from the argument, so the targetId that sends and
            // event matching use is the repo's value.
            setConversationId(result.conversationId, result.targetId)

            conversationFlow.emit(result)

            // Nickname updates are skipped for system conversations and for VIP customer-service
            // conversations.
            if (!result.isSystemConversation && !result.isVipCustomerServiceConversation) {
                repo.updateMemberNickname(result.conversationId, result.targetId)
            }
        }
    }

    fun onMessageListTouched() {
        viewModelScope.launch {
            messageListTouchedFlow.emit(true)
        }
    }

    fun markAsRead() {
        LoggerFactory.getLogger().d(tag, "read :: conversationId = $conversationId, targetId = $targetId")

        // The read is skipped until both ids are known. It also does nothing when ChatModule has
        // no chat repository.
        if (conversationId.isEmpty() || targetId.isEmpty()) return
        ChatModule.getChatRepository()?.read(conversationId, targetId)
    }

    fun refreshMessages(force: Boolean = false) {
        viewModelScope.launch {
            // The force flag is the emitted value itself, so collectors receive true or false
            // rather than a bare signal.
            scrollToNewestFlow.emit(force)
        }
    }

    fun sendMessageAudio(file: File, duration: Int, from: String = "input") {
        // The ids are read when the coroutine runs, not when the method is called, so a
        // setConversationId in between changes where the audio goes.
        viewModelScope.launch(Dispatchers.IO) {
            ChatModule.getChatRepository()?.sendMessage(
                conversationId = conversationId, targetId = targetId,
                msgType = "Audio",
                from = from, duration = duration,
                mediaFile = file
            )
        }
    }

    /**
     * 批量发送消息
     */
    fun sendMessageImages(imageList: List<File>, from: String = "input") {
        // The images go one after another in a single coroutine, and the chat repository is looked
        // up again for each file. The 10 ms delay follows every send, the last one included, so
        // three images add about 30 ms in total.
        viewModelScope.launch {
            imageList.forEach {
                ChatModule.getChatRepository()?.sendMessage(
                    conversationId = conversationId, targetId = targetId,
                    msgType = "Image",
                    from = from, mediaFile = it
                )
                //sleep 一下控制 10 毫秒的时间
                delay(10)
            }
        }
    }

    /**
     * 发送文本消息
     */
    fun sendMessageText(content: String, from: String = "input") {
        viewModelScope.launch {
            ChatModule.getChatRepository()?.sendMessage(
                conversationId = conversationId,
                targetId = targetId,
                msgType = "Text",
                content = content,
                from = from
            )
        }
    }


    // 设置 conversationId 和 targetId
    fun setConversationId(id: String, target: String) {
        // This only stores the ids. It neither reloads nor emits, and it does not retarget a
        // conversations flow that was already created.
        conversationId = id
        targetId = target
        LoggerFactory.getLogger().d(tag, "setConversationId :: conversationId = $id, targetId = $target")
    }

    fun showFullWebViewDialog(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            fullWebViewUrl.emit(url)
        }
    }

    // 更新的对外状态
    fun updateMemberStatus() {
        // The member is looked up by the current targetId. Because this is a StateFlow, a result
        // equal to the current value does not notify collectors again.
        viewModelScope.launch {
            memberCommonFlow.emit(repo.getMemberCommon(targetId))
        }
    }

    init {
        LoggerFactory.getLogger().i(tag, "female_task -> init :: mRegisterImListener = $registerImListener")
        EventBusHelper.register(this)

        // Each source gets its own child coroutine, because collect suspends for as long as its
        // flow lives; run in sequence, the first would block the rest. All of them end when
        // viewModelScope is cancelled.
        viewModelScope.launch {
            launch {
                ChatModule.getChatRepository()?.observeState()?.collect {
                    // Null states are dropped, so followFlow only carries non-null
                    // ConversationInfo2 values.
                    it?.let { followFlow.emit(it) }
                }
            }

            launch {
                ChatModule.getChatRepository()?.observeNotifications()?.collect {
                    it?.let { fullWebViewUrlFlow.emit(it) }
                }
            }

            launch {
                repo.observeRoleList().collect {
                    confessionTextFlow.emit(it)
                }
            }

            launch {
                repo.observeVipState().collect {
                    messageFlow.emit(it)
                }
            }

            launch {
                ChatModule.getChatRepository()?.getLatestMessage()?.collect {
                    when (it) {
                        is IMFollowRefresh -> {
                            // The check compares against the targetId held when the message
                            // arrives. Messages for other targets, or arriving before the ids are
                            // set, do nothing unless the ids match.
                            if (it.targetId == targetId) {
                                LoggerFactory.getLogger().d(tag, "IMFollowRefresh :: targetId = $targetId")
                                viewModelScope.launch(Dispatchers.IO) {
                                    repo.setMemberRole(conversationId, targetId)
                                }
                            }
                        }

                        is IMChatsBannerMessage -> {
                            // The banner fields are copied one by one into a
                            // MessageConfessionBanner, and the copy is emitted from its own IO
                            // coroutine, so the latest-message collector is not held up.
                            viewModelScope.launch(Dispatchers.IO) {
                                val confessionBanner = MessageConfessionBanner().apply {
                                    firstAvatar = it.firstAvatar
                                    secondAvatar = it.secondAvatar
                                    content = it.content
                                    btnBgColor = it.btnBgColor
                                    btnText = it.btnText
                                    btnTextColor = it.btnTextColor
                                    url = it.url
                                    effectId = it.effectId
                                    bannerEffectId = it.bannerEffectId
                                    hasButton = it.hasButton
                                }
                                confessionBannerFlow.emit(confessionBanner)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()

        EventBusHelper.unregister(this)

        // markAsRead uses the ids as they stand at clearing, and does nothing if either is still
        // empty.
        markAsRead()

        // 清空掉当前数据 (off the main thread; viewModelScope is already cancelled here)
        GlobalScope.launch(Dispatchers.IO) { ConversationActions.instance.clearConversationById(conversationId) }
    }

    @l_2
    fun openMessageGamePanelEvent(event: MessageGamePanelEvent) {
        // The event is ignored until a conversation has loaded. After that, it is acted on only
        // when both of its ids equal the loaded conversation's ids. The locals shadow the fields,
        // so the comparison uses the event's values.
        viewModelScope.launch(Dispatchers.IO) {
            if (conversation == null) return@launch

            val conversationId = event.conversationId
            val targetId = event.targetId
            if (conversationId == conversation?.conversationId && targetId == conversation?.targetId) {
                gamePanelFlow.emit(MessageOpenGameState(targetId, conversationId))
            }
        }
    }

    @l_2
    fun openMessageQuadeLioEvent(event: MessageQuadeLioEvent) {
        // This applies the same gate as the game panel event: no loaded conversation, or a
        // mismatched conversationId or targetId, means nothing is emitted.
        viewModelScope.launch(Dispatchers.IO) {
            if (conversation == null) return@launch
            val conversationId = event.conversationId
            val targetId = event.targetId
            if (conversationId == conversation?.conversationId && targetId == conversation?.targetId) {
                // The member is built from the loaded conversation rather than from the event. A
                // null targetId gives an id of "" and a null sex gives 0, and the member is always
                // marked as selected, with the event's defaultType as its tab.
                val gift = QuadeLioMember().apply {
                    id = conversation?.targetId ?: ""
                    member_num = StringCodec.toUid(conversation?.targetId)
                    avatar_url = conversation?.avatarUrl
                    nickname = conversation?.nickname
                    sex = conversation?.sex ?: 0
                    isSelected = true
                    defaultTab = event.defaultType
                }
                quadeLioMemberFlow.emit(gift)
            }
        }
    }


}
