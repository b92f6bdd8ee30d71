/*
 * Backs a chat conversation screen with add-friend popup data, a friend effect event, a reward
 * list with an expand flag, and reward statuses saved to the local gift table. Each public method
 * starts a coroutine on the main dispatcher in viewModelScope, calls the repo, and publishes
 * through event flows or the rewardState StateFlow. The reward list methods read rewardState.value
 * and emit a rebuilt ListState.Loaded. The init block forwards reward status messages from the
 * chat module's latest-message stream.
 */
package message.detail.viewmodel

import app.im.ImServiceHolder
import app.message.repo.MessageFriendRepo
import app.message2.ListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.data.message.bean.BeFriendEffectData
import com.obrovan.data.message.bean.im.IMRewardStatus
import friend.live.LiveAddFriendState
import friend.live.toLiveAddFriendState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import webview.config.LoggerFactory
import chat.ChatModule

class MessageListViewModel(
    val repo: MessageFriendRepo,
    private val enabled: Boolean
) : ViewModel() {
    private val tag: String = "MessageListViewModel"

    /**
     * No replay and no buffer, so emit waits for current collectors, and a value emitted while
     * nobody collects is lost.
     */
    private val chatFloatMutable = MutableSharedFlow<LiveAddFriendState?>()
    val chatFloat: SharedFlow<LiveAddFriendState?> = chatFloatMutable.asSharedFlow()

    private val friendEffectMutable = MutableSharedFlow<BeFriendEffectData>()
    val friendEffect: MutableSharedFlow<BeFriendEffectData>
        get() = friendEffectMutable

    /**
     * Starts Empty and is replaced whole by loadChatFloat and the refresh, collapse and toggle
     * methods.
     */
    private val rewardState: MutableStateFlow<ListState> = MutableStateFlow(ListState.Empty)
    val rewardListState: StateFlow<ListState>
        get() = rewardState

    // 是否展开收折状态
    private val rewardExpanded: MutableStateFlow<Boolean> = MutableStateFlow(enabled)

    private val rewardStatusMutable = MutableSharedFlow<IMRewardStatus>()
    val rewardStatus: SharedFlow<IMRewardStatus>
        get() = rewardStatusMutable

    init {
        viewModelScope.launch(Dispatchers.Main) {
            // With no chat repository nothing is collected, so rewardStatus never emits.
            val moduleRepo = ChatModule.getChatRepository() ?: return@launch
            moduleRepo.getLatestMessage()?.collect { msg ->
                if (msg is IMRewardStatus) {
                    rewardStatusMutable.emit(msg)
                }
            }
        }
    }

    /**
     * 拉取配置数据
     */
    fun getAddFriendInfo(targetId: String, conversationId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = repo.getAddFriendInfo(targetId, conversationId)
            // Emits null as well when the data or its popup is missing; otherwise the popup's
            // targetId, source and sourceId are overridden with this conversation's values.
            chatFloatMutable.emit(
                data?.friend_request_popup?.toLiveAddFriendState()
                    ?.copy(
                        targetId = targetId,
                        source = "conversation",
                        sourceId = conversationId
                    )
            )
            data?.effect?.let {
                // A missing effect id counts as 0, so it is logged and then skipped.
                val id = it.beFriendEffect?.id ?: 0
                LoggerFactory.getLogger().info(tag, "getAddFriendInfo :: effectId = $id, effectDuration = ${it.beFriendEffect?.effectDuration}")
                // Only a positive id emits; for example an id of 0 or -1 returns here.
                if (id <= 0) {
                    return@let
                }
                // Missing sex values default to 0 and a missing duration to 0L.
                friendEffectMutable.emit(
                    BeFriendEffectData(
                        it.left_member?.nickname,
                        it.left_member?.avatar_url,
                        it.left_member?.sex ?: 0,
                        it.right_member?.nickname,
                        it.right_member?.avatar_url,
                        it.right_member?.sex ?: 0,
                        it.content,
                        it.content_bg_url,
                        id,
                        it.beFriendEffect?.effectDuration ?: 0L
                    )
                )
            }
        }
    }

    /**
     * 拉取奖励配置数据数据
     */
    fun loadChatFloat(targetId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val data = repo.getFriendProfile(targetId)
            // Overwrites selected with rewardExpanded, which holds the constructor's enabled flag.
            if (data is ListState.Loaded) {
                // 这里避免丢失选择状态需要还原
                data.selected = rewardExpanded.value
            }
            rewardState.emit(data)
        }
    }

    /**
     * Calls repo.acceptFriend and drops its result.
     */
    fun getMemberCardInfo(conversationId: String, targetId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            repo.acceptFriend(conversationId, targetId)
        }
    }

    /**
     * 更新奖励标签数值
     */
    fun refreshChatFloatWindowCount(targetId: String, award: Map<String, Int>, circles: List<String>) {
        viewModelScope.launch(Dispatchers.Main) {
            if (rewardState.value is ListState.Loaded) {
                val data = rewardState.value as ListState.Loaded
                // Only items whose type is a key in award are copied with the new count, so items
                // in the earlier state are not changed. For example, award {"gift": 3} turns a
                // gift item with count 1 into a copy with count 3, and every other item stays the
                // same instance.
                val beans = data.list.map {
                    if (award.containsKey(it.type))
                        it.copy().apply {
                            currentCount = award[it.type] ?: 0
                        }
                    else
                        it
                }
                // The labels are replaced by circles, while the expand flag is kept.
                rewardState.emit(ListState.Loaded(beans, circles, data.selected))
            } else {
                // When the list is not loaded yet, a full reload is started instead, and circles
                // are not applied.
                loadChatFloat(targetId)
            }
        }
    }

    fun replicateRewardExpandStatus() {
        viewModelScope.launch(Dispatchers.Main) {
            if (rewardState.value is ListState.Loaded) {
                val data = rewardState.value as ListState.Loaded
                // Only collapses: if selected is already false, nothing is emitted.
                if (!data.selected) return@launch
                rewardState.emit(ListState.Loaded(data.list, data.labels, false))
            }
        }
    }

    fun toggleRewardExpandStatus() {
        viewModelScope.launch(Dispatchers.Main) {
            if (rewardState.value is ListState.Loaded) {
                val data = rewardState.value as ListState.Loaded
                // Flips the flag and keeps the list and labels; nothing happens unless the state
                // is Loaded.
                rewardState.emit(ListState.Loaded(data.list, data.labels, !data.selected))
            }
        }
    }

    fun refreshRewardStatus(conversationId: String?, targetId: String?) {
        // Returns before launching when either id is null or empty.
        if (conversationId.isNullOrEmpty() || targetId.isNullOrEmpty()) return
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val friendIds = repo.getFriendIds(conversationId, targetId)
                // Stops on an empty result, so getFriendTags is called only with at least one id.
                if (friendIds.isEmpty()) return@launch
                val friendTags = repo.getFriendTags(conversationId, targetId, friendIds)
                if (friendTags.isEmpty()) return@launch
                friendTags.forEach {
                    // Each tag is updated on its own, so one failing row does not stop the rest. A
                    // null database or an unknown msgId skips that tag; otherwise the stored
                    // message is written back with the new status and tips.
                    runCatching {
                        val store = ImServiceHolder.database?.giftDao()
                        store?.getMessage(it.msgId)?.let { msg -> store.insertMessage(msg.copy(msgRewardStatus = it.status, msgTips = it.msgTips)) }
                    }
                }
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
    }
}
