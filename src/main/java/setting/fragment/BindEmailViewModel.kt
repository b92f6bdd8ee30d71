/*
 * Drives the email-binding screen. setEmail and setCaptcha store the typed text, and blank input
 * only produces a localized toast. sendVerificationCode asks repo to send a code to the stored
 * email, and on success it runs a 60-second countdown through uiState. bindEmail submits the email
 * and captcha to repo. Each request emits Loading and then Success or Error on a shared flow with
 * no replay, so a screen that starts collecting later misses those events.
 */
package setting.fragment

import setting.R
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.i18n.ResourceHelper
import app.setting3.BindEmailRepo
import app.setting3.BindEmailResult
import app.setting3.LoadState
import app.setting3.ResultState
import app.setting3.SendCaptchaState
import app.setting3.SendCodeState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.storage.AppContextHolder

class BindEmailViewModel(private val repo: BindEmailRepo) : ViewModel() {

  /**
   * SendCode carries whether the stored email is non-empty, so it starts false.
   */
  private val _uiState = MutableStateFlow<SendCodeState>(SendCodeState.SendCode(false))
  val uiState: StateFlow<SendCodeState> = _uiState

  private val _sendCodeEvents = MutableSharedFlow<LoadState>()
  val sendCodeEvents: SharedFlow<LoadState> = _sendCodeEvents

  private val _bindEvents = MutableSharedFlow<SendCaptchaState>()
  val bindEvents: SharedFlow<SendCaptchaState> = _bindEvents


  private val _toast = MutableSharedFlow<String>()
  val toast: SharedFlow<String> = _toast

  /**
   * Despite its name, this holds the email from setEmail. sendVerificationCode, bindEmail and the
   * end of the countdown read it.
   */
  private val phoneInput = MutableStateFlow("")
  private val captchaInput = MutableStateFlow("")
  private var countdownJob: Job? = null

  fun setEmail(email: String) {
    viewModelScope.launch(Dispatchers.IO) {
      phoneInput.value = email
      // While a countdown runs, the state is left alone, so typing never interrupts the CountDown
      // sequence.
      if (_uiState.value is SendCodeState.SendCode) {
        _uiState.emit(SendCodeState.SendCode(email.isNotEmpty()))
      }
    }
  }

  fun setCaptcha(captcha: String) {
    captchaInput.value = captcha
  }

  fun sendVerificationCode() {
    val phone = phoneInput.value
    // isBlank also rejects whitespace-only input such as "  ", unlike the isNotEmpty check in
    // setEmail.
    if (phone.isBlank()) {
      viewModelScope.launch(Dispatchers.IO) {
        val context = AppContextHolder.get()
        val res = ResourceHelper.getStringForContext(context, R.string.email_empty)
          _toast.emit(res)
      }
      return
    }
    viewModelScope.launch(Dispatchers.IO) {
      _sendCodeEvents.emit(LoadState.Loading)
      val result = repo.sendBindEmailCaptcha(phone)
      when (result) {
        is ResultState.Success -> {
          _sendCodeEvents.emit(LoadState.Success)
          // The countdown starts only after a successful send; an Error leaves uiState unchanged.
          startCountdown()
        }

        is ResultState.Error -> {
          _sendCodeEvents.emit(LoadState.Error(result.message))
        }
      }
    }
  }

  fun bindEmail() {
    val email = phoneInput.value
    val captcha = captchaInput.value

    if (email.isBlank()) {
      viewModelScope.launch {
        val context = AppContextHolder.get()
        val res = ResourceHelper.getStringForContext(context, R.string.email_empty)
        _toast.emit(res)
      }
      return
    }
    // Email is checked first, so when both inputs are blank only the email_empty toast appears.
    if (captcha.isBlank()) {
      viewModelScope.launch {
        val context = AppContextHolder.get()
        val res = ResourceHelper.getStringForContext(context, R.string.captcha_empty)
        _toast.emit(res)
      }
      return
    }

    viewModelScope.launch(Dispatchers.IO) {
      _bindEvents.emit(SendCaptchaState.Loading)
      val result = repo.bindEmail(email, captcha)
      if (result is BindEmailResult.Success) {
        _bindEvents.emit(SendCaptchaState.Success(result.email))
      } else if (result is BindEmailResult.Error) {
        _bindEvents.emit(SendCaptchaState.Error(result.message))
      }
    }
  }

  private fun startCountdown() {
    // 取消之前的任务
    countdownJob?.cancel()
    countdownJob = viewModelScope.launch(Dispatchers.IO) {
      // Emits 60, 59, …, 1 one second apart, about a minute, before returning to SendCode.
      for (i in 60 downTo 1) {
        _uiState.emit(SendCodeState.CountDown(i))
        delay(1000)
      }
      // 倒计时结束，回到 SendCode 初始状态
      _uiState.emit(SendCodeState.SendCode(phoneInput.value.isNotEmpty()))
    }
  }

  override fun onCleared() {
    super.onCleared()
    countdownJob?.cancel()
  }
}
