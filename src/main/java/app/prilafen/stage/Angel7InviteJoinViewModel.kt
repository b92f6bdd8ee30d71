/*
 * Sends the answer to an invite through InviteRepo.handleInvite on the IO dispatcher; the two
 * calls differ only in the last argument, 1 to agree and 2 to disagree.
 */
package app.prilafen.stage

import account2.AccountFacade
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.angel7.repo.InviteRepo

class Angel7InviteJoinViewModel(
    private val repo: InviteRepo,
) : ViewModel() {

    /**
     * Holds the last accepted (userId, liveId, type). As a StateFlow it replays that value to new
     * collectors and skips an emit equal to the current value.
     */
    private val _joinState = MutableStateFlow<Triple<Long, Long, Int>?>(null)
    /**
     * Has no replay, so a result emitted while nobody collects is lost.
     */
    private val _inviteState = MutableSharedFlow<Boolean>()

    val joinState: StateFlow<Triple<Long, Long, Int>?>
        get() = _joinState

    val inviteState: SharedFlow<Boolean>
        get() = _inviteState


    fun agreeInvite(userId: Long, liveId: Long, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            if (repo.handleInvite(AccountFacade.token, liveId, userId, type, "video", "live_room", 1, 1)) {
                _joinState.emit(Triple(userId, liveId, type))
            }
        }
    }

    fun disagreeInvite(userId: Long, liveId: Long, type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repo.handleInvite(AccountFacade.token, liveId, userId, type, "video", "live_room", 1, 2)
            _inviteState.emit(result)
        }
    }
}
