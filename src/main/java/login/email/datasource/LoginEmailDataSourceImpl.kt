/*
 * Carries out email login and verification-code requests through MailAuthApi, turning each
 * response into a success flag plus data or an error message. emailAuth builds a language channel
 * from the device locale, gets an integrity token bound to the email and secret, then sends the
 * channel, install id and token fields with the credentials. In both methods a null call or null
 * response gives success false with null data and message.
 */
package login.email.datasource

import app.storage.AppContextHolder
import app.auth.api.MailAuthApi
import logging.LogHelper
import app.auth.DeviceStore
import app.privacy.LocaleUtil
import com.obrovan.base.util.utils.DeviceUtil
import integrity.PlayIntegrityHelper
import login.auth.LoginAuthResult
import login.email.model.EmailPageResponse

class LoginEmailDataSourceImpl(private val api: MailAuthApi) : LoginEmailDataSource {

    override suspend fun emailAuth(email: String, secret: String): LoginAuthResult {
        val context = AppContextHolder.appContext()
        var channel = LocaleUtil.getLanguageCode(context)
        // Chinese gets the device's suffix appended, e.g. "zh-XX"
        if (channel == "zh") {
            channel = "$channel-${DeviceUtil.getCountryCode(context)}"
        }
        val installId = DeviceStore.deviceToken

        // Pipe-joined request string that ties the integrity token to these exact credentials.
        val requestOriginal = "mail_auth|$email|$secret"
        val integrityToken = PlayIntegrityHelper.requestToken(requestOriginal)
        // Logs only the token's length and status code, never the token itself.
        LogHelper.logger().i("PlayIntegrityHelper", "main_auth token size :: ${integrityToken.token.length} ,code :: ${integrityToken.status.code}")

        val call = api.mailAuth(
            email,
            secret,
            channel,
            installId ?: "",
            integrityToken.token,
            integrityToken.status.code,
            integrityToken.timestamp
        )
        // A null call skips execution and leaves response null.
        val response = call?.execute()
        // Comparing with true turns a null response into failure.
        val success = response?.isSuccess == true
        return LoginAuthResult(success, response?.data, response?.errorMessage)
    }

    override suspend fun sendEmailVerifyCode(email: String, channel: Int): EmailPageResponse {
        val call = api.sendMailCaptcha(email, channel)
        val response = call?.execute()
        val success = response?.isSuccess == true
        return EmailPageResponse(success, response?.errorMessage)
    }
}
