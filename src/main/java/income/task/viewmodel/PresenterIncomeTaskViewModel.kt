/*
 * Drives a presenter's income-task screen. loadPresenterIncomeTask fetches one page of members
 * from the repository on the IO dispatcher and sends the result to separate flows: one for the
 * guide, one for the overall UI state, one for the member page and one for error messages. A page
 * counter shared across calls moves forward only after a page is emitted, and a refresh resets it
 * to 1. The other methods start a chat conversation, open the message or member detail routes, or
 * report a red-dot key through the repository.
 */
package income.task.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import router.Router
import app.text.StringUtils
import chat.ChatModule
import com.ixradex.feature.live.presenter.task.bean.IncomeTaskGuide
import com.ixradex.feature.live.presenter.task.bean.IncomeTaskMembersResponse
import repo.PresenterIncomeTaskRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.incometask.IncomeTaskMembersState
import live.incometask.IncomeTaskMembersUiState
import live.logging.LiveLogger

class PresenterIncomeTaskViewModel(private val taskRepo: PresenterIncomeTaskRepo) : ViewModel() {
    private val tag = PresenterIncomeTaskViewModel::class.java.simpleName
    /**
     * Shared flow with no replay, so a page emitted before anyone collects is lost; each pair
     * carries the page number it was loaded for.
     */
    private val membersFlow = MutableSharedFlow<Pair<IncomeTaskMembersResponse, Int>>()
    private val guideFlow = MutableStateFlow<IncomeTaskGuide?>(null)
    private val taskState = MutableStateFlow<IncomeTaskMembersUiState>(IncomeTaskMembersUiState.EmptyState)
    private val messageFlow = MutableSharedFlow<String?>()
    /**
     * Next page to request, read and written by the IO coroutines that loadPresenterIncomeTask
     * launches.
     */
    private var page = 1

    fun createConversation(targetId: String?, source: String) {
        if (StringUtils.isBlankOrNull(targetId)) return
        // The blank check above makes the !! hold; if the chat repository is null, nothing happens
        // and no callback runs.
        ChatModule.getRepository()?.sayHello(targetId!!,
            source,
            pageSource = source,
            onResult = { conversation ->
                LiveLogger.get().d(tag, "income_task -> createConversation :::: callback :: conversationId = ${conversation?.conversationId}")
                conversation?.apply {
                    openMessageDetail(conversationId, targetId, source)
                }
            })
    }

    fun observeGuide(): Flow<IncomeTaskGuide?> = guideFlow
    fun observeMembers(): Flow<Pair<IncomeTaskMembersResponse, Int>> = membersFlow
    fun observeTaskState(): Flow<IncomeTaskMembersUiState> = taskState

    fun loadPresenterIncomeTask(isRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            //清空引导数据
            guideFlow.emit(null)
            if (isRefresh) {
                page = 1
            }
            when (val it = taskRepo.getPresenterIncomeTask(page)) {
                is IncomeTaskMembersState.ErrorState -> {
                    LiveLogger.get().e(tag, "income_task -> getStoreListData :::: Error :: message = ${it.message}")
                    // On a refresh, the error replaces the whole screen state and a default guide
                    // is shown. On a later page, the list is left as it is and only the message
                    // goes to observeMessage collectors.
                    if (isRefresh) {
                        guideFlow.emit(IncomeTaskGuide())
                        taskState.emit(IncomeTaskMembersUiState.ErrorUiState(it.message))
                    } else {
                        messageFlow.emit(it.message)
                    }
                }

                is IncomeTaskMembersState.SuccessState -> {
                    LiveLogger.get().v(tag, "income_task -> getPresenterIncomeTask :::: Success :: user_list size = ${it.data.user_list?.size}")
                    if (isRefresh) {
                        // On a refresh, a missing daily_task still gives a default guide; a later
                        // page without one leaves the guide null after the clear above.
                        guideFlow.emit(it.data.daily_task ?: IncomeTaskGuide())
                    } else {
                        it.data.daily_task?.run {
                            guideFlow.emit(this)
                        }
                    }

                    // A refresh with no users emits LoadingState, sends no member page and leaves
                    // page unchanged. For example, a refresh that returns 20 users emits the UI
                    // state and the pair (data, 1), then sets page to 2, so the next non-refresh
                    // call asks for page 2.
                    if (isRefresh && it.data.user_list.isNullOrEmpty()) {
                        taskState.emit(IncomeTaskMembersUiState.LoadingState)
                    } else {
                        taskState.emit(it.toUiState(isRefresh))
                        membersFlow.emit(Pair(it.data, page))
                        page += 1
                    }
                }
            }
        }
    }

    fun observeMessage(): Flow<String?> = messageFlow

    fun openMessageDetail(conversationId: String?, targetId: String?, source: String) {
        Router.navigate("/message/message_detail",
            "key_conversation_id" to conversationId,
            "key_sync" to true,
            "key_create_chat" to true,
            "key_target_id" to targetId,
            "key_source" to source
        )
    }

    fun openMemberDetail(targetId: String?) {
        if (StringUtils.isBlankOrNull(targetId)) return
        Router.navigate("/member/member_detail",
            "target_id" to targetId
        )
    }

    fun uploadRedDot(key: String?) {
        // A blank or null key returns here, so the empty-string fallback below is never used for a
        // real request.
        if (StringUtils.isBlankOrNull(key)) return
        viewModelScope.launch(Dispatchers.IO) {
            taskRepo.uploadRedDot(key ?: "")
        }
    }
}
