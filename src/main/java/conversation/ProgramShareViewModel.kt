/*
 * Loads recent conversation members and shares a program with chosen members, reporting outcomes
 * through flows the UI collects. membersState starts at Idle and keeps its latest value for new
 * collectors. errorMessage and shareSuccess keep no replay, so values emitted while nothing
 * collects them are lost.
 */
package conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ChatModule
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import app.share.program.ConversationStatusChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.chat.ConversationLogger
import message.MessageStrings
import message.confession.ShareMembersState

class ProgramShareViewModel(private val mRepo: ConversationStatusChecker) : ViewModel() {
    private val tag = ProgramShareViewModel::class.java.simpleName

    private val membersState =
        MutableStateFlow<ShareMembersState>(
            ShareMembersState.Idle,
        )
    private val errorMessage = MutableSharedFlow<String>()
    private val shareSuccess = MutableSharedFlow<Boolean>()

    fun getShareSuccess(): Flow<Boolean> = shareSuccess

    fun getMembersState(): Flow<ShareMembersState> = membersState

    /**
     * Returns without touching state when the chat service or its conversation flow is absent,
     * leaving the UI at Idle. Each call launches another collector. flowOn moves only the upstream
     * fetch to IO, while onEach and catch run in the viewModelScope context. Once catch handles an
     * error the flow ends, so retrying needs a new call.
     */
    fun getShareMembers() {
        val chatModule = ChatModule.getService() ?: return
        val recentMembers = chatModule.fetchConversations() ?: return
        recentMembers.flowOn(Dispatchers.IO)
            .onEach {
                ConversationLogger.getLogger().logVerbose(tag, "program -> getRecentMembers :: success")
                membersState.emit(ShareMembersState.ShareMembersLoaded(it))
            }.catch { e ->
                ConversationLogger.getLogger().logError(tag, "program -> getRecentMembers :: error = $e")
                membersState.emit(ShareMembersState.ShareMembersError(e.message ?: ""))
                errorMessage.emit(e.message ?: "")
            }.launchIn(viewModelScope)
    }

    fun getErrorMessage(): Flow<String> = errorMessage

    fun shareProgram(
        programId: Long,
        members: List<String>,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only a true result emits anything, and a false result leaves both flows silent. The
            // success text goes out on errorMessage before shareSuccess receives true.
            if (mRepo.checkConversationStatus(programId, members)) {
                errorMessage.emit(
                    ResourceHelper.getStringForContext(
                        context = AppContextHolder.getContext(),
                        resId = MessageStrings.programShareSuccess,
                    ),
                )
                shareSuccess.emit(true)
            }
        }
    }
}
