/*
 * Verifies a phone code through AuthApi, adding the app language and the stored device token, and
 * wraps the response in a LoginAuthResult.
 */
package app.login.datasource

import android.content.Context
import app.storage.AppContextHolder
import auth.AuthApi
import app.privacy.LocaleUtil
import app.auth.DeviceStore
import com.obrovan.base.util.utils.DeviceUtil
import login.auth.LoginAuthResult

class LoginPhoneVerifyCodeDatasourceImpl(
    private val api: AuthApi
) : LoginPhoneVerifyCodeDatasource {
    override suspend fun phoneAuth(
        phone: String,
        countryCode: Int,
        ticket: String,
        sign: String,
        code: String
    ): LoginAuthResult {
        // Language and region come from the global app context, not from the caller.
        val context: Context = AppContextHolder.context
        val languageCode = LocaleUtil.getLanguageCode(context)
        // Chinese gets a region suffix, e.g. "zh-XX"
        val language = if (languageCode == "zh") {
            "$languageCode-${DeviceUtil.getRegion(context)}"
        } else {
            languageCode
        }
        // A missing device token is sent as an empty string rather than null.
        val deviceId = DeviceStore.deviceToken ?: ""
        val response = api.phoneAuth(
            phoneNumber = phone,
            action = countryCode,
            isoCode = ticket,
            countryCode = sign,
            captcha = code,
            sysLang = language,
            deviceToken = deviceId
        ).execute()
        // A null response gives isSuccess false, with null data and null error.
        val success = response?.isSuccess() == true
        return LoginAuthResult(
            isSuccess = success,
            data = response?.data,
            error = response?.errorMessage
        )
    }
}
