/*
 * Runs a phone verification request on the IO dispatcher and reports through two shared flows.
 * Loading turns true before the repository call; a success then emits the wrapped result and
 * leaves loading untouched, while a failure emits loading false.
 */
package login.phone.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.block.BlockInfoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import login.auth.LoginAuthWrapper

internal class LoginPhoneVerifyCodeViewModel(private val repo: BlockInfoRepository) : ViewModel() {

    /**
     * Both flows have no replay, so values emitted while nothing is collecting are lost.
     */
    val authResultFlow: MutableSharedFlow<LoginAuthWrapper> = MutableSharedFlow()
    val loadingFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    fun phoneAuth(phoneNumber: String, countryCode: Int, sessionId: String?, deviceId: String?, captchaCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loadingFlow.emit(true)
            val result = repo.queryBlockInfo(phoneNumber, countryCode, sessionId, deviceId, captchaCode)
            if (result.isSuccess) {
                authResultFlow.emit(LoginAuthWrapper(result.data))
            } else {
                loadingFlow.emit(false)
            }
        }
    }
}
