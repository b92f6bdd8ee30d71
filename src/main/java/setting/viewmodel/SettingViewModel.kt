/*
 * Holds the settings screen's state as flows backed by two repositories. On creation it starts
 * three independent IO loads, in no set order: the verified flag, the user state from the current
 * email, and the text kept in email. Later calls update these flows, run a once-per-second
 * countdown kept in a single cancellable job, or report a check through loading and signedOut.
 */
package setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.UserState
import network.ApiClient
import app.setting3.BindEmailApi
import app.setting3.SettingApi

class SettingViewModel(private val repo: BindEmailApi, private val languageRepo: SettingApi) : ViewModel() {

    private val tag = SettingViewModel::class.java.simpleName

    /**
     * Keeps the running countdown so that starting a new one can cancel the previous one.
     */
    private var deleteJob: Job? = null

    /**
     * These shared flows have no replay, so a collector that subscribes late misses earlier
     * values.
     */
    val countdown = MutableSharedFlow<Int>()

    val signedOut = MutableSharedFlow<Boolean>()
    val loading = MutableSharedFlow<Boolean>()
    private val _loggedIn = MutableStateFlow(false)
    val loggedIn: StateFlow<Boolean> = _loggedIn

    private val _userState = MutableStateFlow<UserState>(UserState.Initial)
    val userState: StateFlow<UserState> = _userState

    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email

    init {
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                _loggedIn.emit(repo.isVerified())
            }
            launch(Dispatchers.IO) {
                val email = repo.getCurrentEmail()
                // A null or empty email counts as logged out.
                if (!email.isNullOrEmpty()) {
                    _userState.emit(UserState.LoggedIn(email))
                } else {
                    _userState.emit(UserState.LoggedOut)
                }
            }
            launch(Dispatchers.IO) {
                loadCurrentLanguage()
            }
        }
    }

    fun bindEmail(email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _userState.emit(UserState.LoggedIn(email))
        }
    }

    fun cancelDeleteJob() {
        deleteJob?.cancel()
    }

    /**
     * For time 3 it emits 3, 2, 1, 0 over about four seconds, and a negative time emits nothing.
     * Cancelling first keeps only one countdown running.
     */
    fun deleteDelay(time: Int) {
        cancelDeleteJob()
        deleteJob = viewModelScope.launch(Dispatchers.IO) {
            // Emits the remaining seconds once per second, down to zero
            var remainingTime = time
            while (remainingTime >= 0) {
                countdown.emit(remainingTime)
                delay(1000)
                remainingTime--
            }
        }
    }

    suspend fun loadCurrentLanguage() {
        _email.emit(languageRepo.loadText())
    }

    fun loginOut() {
        val token = ApiClient.instance.getToken()
        // Runs outside viewModelScope, so clearing the ViewModel does not cancel it.
        GlobalScope.launch {
            repo.bindEmail(token)
        }
    }

    fun refreshLanguage() {
        viewModelScope.launch(Dispatchers.IO) {
            loadCurrentLanguage()
        }
    }

    fun signOut() {
        viewModelScope.launch(Dispatchers.IO) {
            // loading is true for the whole check, and signedOut is emitted only when isBound
            // returns true.
            loading.emit(true)
            val isBound = repo.isBound()
            if (isBound) {
                signedOut.emit(true)
            }
            loading.emit(false)
        }
    }
}
