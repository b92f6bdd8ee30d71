/*
 * Backs a follow or friend list screen. It pages a relation list from FollowRepo into one UI state
 * flow, replacing the list on refresh and appending on later pages. Separate flows carry the
 * recent-conversation result, the current relation, a manually set friend tab list and a
 * load-finished signal. All work runs in viewModelScope on Dispatchers.Default. The page counter
 * advances only after a non-empty successful page. follow patches one listed member's relation
 * through the friend API callback.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.follow.FollowRepo
import chat.ChatManagerProvider
import chat.ChatModule
import followbean.ActionState
import follow.FollowUIBean
import follow.FriendTabBean
import followbean.MemberFollowUiState
import follow.request.FollowRequest
import follow.result.FollowListResult
import logging.LoggerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import wrapper.ItemWrapper
import com.ixradex.member_mine.repo.bean.RelationBean

/**
 * type and scene are fixed per instance and sent with every list request.
 */
class FollowViewModel(private val type: FollowRequest, private val scene : String,  private val repo: FollowRepo) :
    ViewModel() {
    // User Follow UI State
    private val _uiState = MutableStateFlow<MemberFollowUiState>(MemberFollowUiState.Loading)
    private val actionState = MutableStateFlow<ActionState>(ActionState.Idle)
    /**
     * Has no replay, so only collectors already subscribed see the true emitted after each Success
     * or Error page.
     */
    private val loadFinished = MutableSharedFlow<Boolean>()
    /**
     * Starts empty and changes only through setFriendTabList; getRecentMembers never writes here.
     */
    private val recentMembers = MutableStateFlow<List<FriendTabBean>>(mutableListOf())
    private val relationState = MutableStateFlow<RelationBean?>(null)

    // 当前加载到的第几页
    private var page = 1


    /**
     * Derived from the current UI state on each read. It is empty while loading or after an error,
     * so an append then starts from nothing.
     */
    val members : List<ItemWrapper<FollowUIBean>>
        get() = if (_uiState.value is MemberFollowUiState.Success) (_uiState.value as MemberFollowUiState.Success).list else emptyList()

    val recentMembersFlow: StateFlow<List<FriendTabBean>>
        get() = recentMembers

    val loadFinishedFlow: SharedFlow<Boolean>
        get() = loadFinished

    val relationStateFlow : StateFlow<RelationBean?>
        get() = relationState

    val actionStateFlow: StateFlow<ActionState>
        get() = actionState

    val uiState: StateFlow<MemberFollowUiState>
        get() = _uiState


    fun follow(targetId: String, source: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val manager = ChatManagerProvider.friendApi()
            // With no friend API the call does nothing, and a null relation in the callback leaves
            // the list unchanged.
            if (manager != null) {
                manager.follow(targetId, source) {
                    relation ->
                    if (relation != null) {
                        _uiState.value =
                            MemberFollowUiState.Success(this@FollowViewModel.members.map {
                                // Only the entry whose memberId matches gets a copy with the new
                                // relation type; other wrappers are kept as they are.
                                if (it.item.memberId == targetId) {
                                    ItemWrapper(it.key, it.item.copy(relation = relation.relationType))
                                } else {
                                    it
                                }
                            })
                    }
                }
            }
        }
    }


    fun getRecentMembers() {
        LoggerProvider.logger().i("FollowViewModel", "getRecentMembers :: scene = $scene")
        // If the chat repository is absent, nothing is collected. Otherwise each emitted value
        // becomes ActionState.Success, and an error ends collection with a Failure.
        ChatModule.chatRepository()?.fetchConversations()
            ?.flowOn(Dispatchers.Default)
            ?.onEach { pagingData ->
                actionState.emit(ActionState.Success(pagingData))
            }
            ?.catch {
                LoggerProvider.logger().e("FollowViewModel", "getRecentMembers :: error = $it")
                actionState.emit(ActionState.Failure(""))
            }?.launchIn(viewModelScope)
    }

    fun getRelation() {
        viewModelScope.launch(Dispatchers.Default) {
            relationState.emit(repo.getRelation())
        }
    }

    fun getRelationFollowList(page: Int, refresh: Boolean) {
        LoggerProvider.logger().i("FollowViewModel", "getRelationFollowList :: scene = $scene")
        viewModelScope.launch(Dispatchers.Default) {
            val result = repo.getRelationFollowList(page, type, scene)
            if (result is FollowListResult.Success) {
                if (refresh) {
                    this@FollowViewModel.page = 1
                    _uiState.emit(MemberFollowUiState.Success(result.data))
                } else {
                    _uiState.emit(MemberFollowUiState.Success(list = members + result.data))
                }
            } else if (result is FollowListResult.Error) {
                _uiState.emit(
                    MemberFollowUiState.Error(
                        message = result.error
                    )
                )
            } else {
                // Any other result kind leaves the state untouched and skips the load-finished
                // signal.
                return@launch
            }
            // For example, refresh loads page 1 with 20 items, so page becomes 2 and loadNextPage
            // asks for page 2. An empty page leaves it at 2.
            if (result is FollowListResult.Success && result.data.isNotEmpty()) {
                this@FollowViewModel.page ++
            }

            loadFinished.emit(true)
        }

    }

    // 加载下一页
    fun loadNextPage() {
        getRelationFollowList(page, false)
    }

    // 刷新数据
    fun refresh() {
        page = 1
        getRelationFollowList(refresh = true, page = page)
    }

    /**
     * 手动调整好友tab
     */
    fun setFriendTabList(list: List<FriendTabBean>) {
        viewModelScope.launch(Dispatchers.Default) {
            // Replaces the whole list; StateFlow skips the emission when the new list equals the
            // current one.
            recentMembers.value = list
        }
    }


}
