/*
 * Runs email login, verification-code sending and email-history loading and saving on IO
 * coroutines in viewModelScope, and reports the outcomes through flows. emailAuth and
 * sendEmailCode both raise the shared loading flag. Only sendEmailCode always clears it. emailAuth
 * clears it only on failure and otherwise emits a login result. History results land in a
 * StateFlow, while login, code-sent and loading events go through SharedFlows.
 */
package Rc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.email.EmailHistoryDatasource
import app.login.email.EmailHistoryRepository
import app.login.email.EmailHistoryResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import login.auth.LoginAuthWrapper

class LoginEmailViewModel(
    private val repo: EmailHistoryDatasource,
    private val historyRepo: EmailHistoryRepository = EmailHistoryRepository()
) : ViewModel() {

        /**
         * Holds Empty until loadEmailHistory emits a result, and a new collector always receives
         * the latest value.
         */
        private val emailHistory = MutableStateFlow<EmailHistoryResult>(EmailHistoryResult.Empty)
    fun emailAuth(email: String, captcha: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loading.emit(true)
            val result = repo.getEmailDetail(email, captcha)
            // A null result and a non-success result both take the else branch, so loading stays
            // true after a success, while loginResult carries the data.
            if (result?.isSuccess == true) {
                loginResult.emit(LoginAuthWrapper(result.data))
            } else {
                loading.emit(false)
            }
        }
    }

    val emailHistoryFlow: StateFlow<EmailHistoryResult> get() = emailHistory

    fun loadEmailHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = historyRepo.loadEmailHistory()
            emailHistory.emit(result)
        }
    }

    fun saveEmailToHistory(email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            historyRepo.saveEmail(email)
        }
    }

    fun sendEmailCode(email: String, flag: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            loading.emit(true)
            val response = repo.getEmailPage(email, flag)
            loading.emit(false)
            // Loading has already been reset, so it drops whether or not the request succeeded,
            // and codeSent only ever emits true.
            if (response?.isSuccess() == true) {
                codeSent.emit(true)
            }
        }
    }
    /**
     * These SharedFlows have no replay, so a value emitted while nothing is collecting is lost.
     */
    private val loginResult: MutableSharedFlow<LoginAuthWrapper> = MutableSharedFlow()

        private val codeSent: MutableSharedFlow<Boolean> = MutableSharedFlow()

        private val loading: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val loginResultFlow: MutableSharedFlow<LoginAuthWrapper> get() = loginResult

    val codeSentFlow: MutableSharedFlow<Boolean> get() = codeSent

    val loadingFlow: MutableSharedFlow<Boolean> get() = loading
}
