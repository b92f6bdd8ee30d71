/*
 * Loads a conversation's member live status and sets a flag on the conversation. Each result is
 * published on a SharedFlow with no replay, so collectors must already be subscribed when the IO
 * coroutine emits, or the value is lost.
 */
package message.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.message.bean.MemberLiveStatus
import app.message.repo.MessageConversationRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MessageTopViewModel(private val repository: MessageConversationRepo) : ViewModel() {
    private val memberStatusState = MutableSharedFlow<Boolean>()
    private val _chatTopState = MutableSharedFlow<MemberLiveStatus>()

    val memberStatus: SharedFlow<Boolean> = memberStatusState
    val chatTopState: SharedFlow<MemberLiveStatus> = _chatTopState

    fun loadMemberStatus(targetId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null conversation info ends the coroutine without emitting.
            val memberStatus = repository.getConversationInfo(targetId) ?: return@launch
            _chatTopState.emit(memberStatus)
        }
    }

    fun setChatTop(conversationId: String, targetId: String, isTop: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // isTop is passed to setConversationMuted, and its Boolean result goes to memberStatus
            // rather than to chatTopState.
            val conversationInfo = repository.setConversationMuted(conversationId, targetId, isTop)
            memberStatusState.emit(conversationInfo)
        }
    }
}
