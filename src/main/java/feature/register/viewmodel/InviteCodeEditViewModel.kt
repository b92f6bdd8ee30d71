package feature.register.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.register.repo.InviteCodeRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import register.model.InviterInfoUiData

/**
 * Looks up who owns an invite code. A code that resolves to an inviter is emitted through
 * [inviterInfo]; a code that resolves to none emits nothing.
 */
class InviteCodeEditViewModel(private val repo: InviteCodeRepo) : ViewModel() {

    private val inviterFlow = MutableSharedFlow<InviterInfoUiData>()

    fun inviterInfo(): Flow<InviterInfoUiData> = inviterFlow

    fun submitInviteCode(inviteCode: String) {
        viewModelScope.launch {
            repo.getInviterInfo(inviteCode)?.let { inviterFlow.emit(it) }
        }
    }
}
