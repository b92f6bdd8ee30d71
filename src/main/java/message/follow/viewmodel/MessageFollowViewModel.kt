/*
 * Keeps the followed-members list in a StateFlow that starts as Loading and later holds a Success
 * list unique by memberId. Loads go through the repo on the IO dispatcher. Follow and unfollow go
 * through the chat friend API and patch the matching entry with the relation from its callback.
 * EventBus relation changes are applied the same way, so the bus registration lasts from
 * construction until the ViewModel is cleared.
 */
package message.follow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event2.FollowRefreshEvent
import app.swipe.action.RelationType
import chat.ChatManagerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import message.follow.MessageFollowState as MessageFollowUiState
import message.follow.repo.MessageFollowRepo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFollowViewModel(private val repo: MessageFollowRepo) : ViewModel() {

    private val uiStateFlow = MutableStateFlow<MessageFollowUiState>(MessageFollowUiState.Loading)

    /**
     * Emits true after every load attempt, whether it succeeded or not; with no replay, a value
     * sent while nothing collects is lost.
     */
    private val followFlow = MutableSharedFlow<Boolean>()

    init {
        EventBus.getDefault().register(this)
    }

    fun getUiState(): StateFlow<MessageFollowUiState> = uiStateFlow

    fun getFollowState(): SharedFlow<Boolean> = followFlow

    /**
     * 关注
     */
    fun follow(targetId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            ChatManagerProvider.getFriendApi()?.follow(targetId, "chat_follow") {
                it?.apply {
                    // Expects the state to be Success already; only the entry matching targetId
                    // takes the returned relation, and unlike unFollow it is kept even for NONE.
                    val list = (uiStateFlow.value as MessageFollowUiState.Success).data.map {
                        if (it.memberId == targetId){
                            it.copy(
                                relation = this.relationType
                            )
                        }else{
                            return@map it
                        }
                    }
                    uiStateFlow.value = MessageFollowUiState.Success(list)
                }
            }
        }
    }

    /**
     * 获取数据
     */
    fun loadFollowList(isFirst: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repo.getFollowList(isFirst)
            if (result is MessageFollowUiState.Success) {
                if (isFirst) {
                    // A first page replaces the list; distinctBy keeps the first entry for each
                    // memberId.
                    uiStateFlow.value = MessageFollowUiState.Success(result.data.distinctBy { it.memberId })
                } else {
                    // Later pages are appended and deduplicated, keeping the earlier copy: an
                    // existing [A, B] plus a page [B, C] gives [A, B, C] with the old B.
                    val list = (uiStateFlow.value as MessageFollowUiState.Success).data
                    uiStateFlow.value =
                        MessageFollowUiState.Success((list + result.data).distinctBy { it.memberId })
                }
            }
            followFlow.emit(true)
        }
    }

    /**
     * 取消关注
     */
    fun unFollow(targetId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            ChatManagerProvider.getFriendApi()?.unFollow(targetId, "chat_follow") {
                it?.apply {
                    val list = (uiStateFlow.value as MessageFollowUiState.Success).data.mapNotNull {
                        if (it.memberId == targetId){
                            // NONE means the member is no longer followed, so the entry is
                            // dropped; any other relation replaces the old one.
                            if (this.relationType == RelationType.NONE){
                                return@mapNotNull null
                            }
                            it.copy(
                                relation = this.relationType
                            )
                        }else{
                            return@mapNotNull it
                        }
                    }
                    uiStateFlow.value = MessageFollowUiState.Success(list)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the register call in init; without it, the bus would keep holding this
        // ViewModel and sending it events after it is cleared.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread for relation changes made elsewhere, removing the member on NONE and
     * otherwise updating its relation, as unFollow does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: FollowRefreshEvent) {
        val list = (uiStateFlow.value as MessageFollowUiState.Success).data.mapNotNull {
            if (it.memberId == event.targetId){
                if (event.relationType == RelationType.NONE){
                    return@mapNotNull null
                }
                it.copy(
                    relation = event.relationType
                )
            }else{
                return@mapNotNull it
            }
        }
        uiStateFlow.value = MessageFollowUiState.Success(list)
    }
}
