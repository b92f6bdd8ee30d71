/*
 * Captcha-sending states: loading, success with the target email, or error with optional message.
 */
package app.setting3

sealed class SendCaptchaState {

    data object Loading : SendCaptchaState()

    data class Success(val email: String) : SendCaptchaState()

    data class Error(val message: String?) : SendCaptchaState()
}
