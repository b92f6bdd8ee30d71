/*
 * Requests a phone captcha on the IO dispatcher and publishes progress and outcome through shared
 * flows; loading is set true before the repository call and false once the call returns.
 */
package login.phone.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.block.BlockStatusRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class LoginSendPhoneCaptchaViewModel(private val repo: BlockStatusRepository) : ViewModel() {

    val loadingFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val successFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()

    fun sendPhoneCaptcha(phoneNumber: String, captchaSendType: Int, countryIsoCode: String?, countryCode: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            loadingFlow.emit(true)
            val blocked = repo.queryBlocked(phoneNumber, captchaSendType, countryIsoCode, countryCode)
            // successFlow emits only when the repository returns true; a false result emits
            // nothing on it, and collectors see only the loading change.
            if (blocked) {
                successFlow.emit(true)
            }
            loadingFlow.emit(false)
        }
    }
}
