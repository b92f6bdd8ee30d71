/*
 * Supplies the language settings screen with server data and LanguageManager state, running every
 * call on Dispatchers.IO. loadItems fetches the supported languages and marks the one
 * LanguageManager has stored. loadText returns the stored language name, or a default string
 * resource when none is saved. checkAvailable sends the chosen code together with the device
 * language to the server, and only after the server accepts does it switch and save the language
 * locally.
 */
package app.setting3

import account.AccountApi
import android.content.Context
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import app.locale.LanguageManager
import app.setting.R
import com.pelvinix.setting.repo.body.LanguageBody
import com.obrovan.base.util.utils.DeviceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import language.LanguageItem
import java.util.Locale

class LanguageRepoImpl(private val api: AccountApi) : SettingApi {

    override suspend fun loadItems(): List<LanguageItem> = withContext(Dispatchers.IO) {
        val items = mutableListOf<LanguageItem>()
        val result = api.getSupportLanguages().await()
        // A null or unsuccessful response returns an empty list instead of throwing.
        if (result?.isSuccess != true) return@withContext items
        val response = result?.data ?: return@withContext items
        val languages = response.langList ?: return@withContext items
        for (language in languages) {
            // Missing fields become empty strings. isSelected compares the stored code with the
            // sign, so when no language is stored (null) no item is selected.
            items.add(
                LanguageItem(
                    languageCode = language.langSign ?: "",
                    languageName = language.langText ?: "",
                    languageFlag = language.langImg ?: "",
                    isSelected = getCurrentLanguage() == (language.langSign ?: "")
                )
            )
        }
        items
    }

    override suspend fun loadText(): String = withContext(Dispatchers.IO) {
        val currentLanguageName = ResourceHelper.getStringForContext(AppContextHolder.getContext(), R.string.language_default)
        LanguageManager.getSelectedLanguageName() ?: currentLanguageName
    }

    override suspend fun checkAvailable(code: String, languageName: String): Boolean =
        withContext(Dispatchers.IO) {
            val ctx = AppContextHolder.getContext()
            // Empty when the context has no locale, so the server then receives an empty system
            // language.
            val baseCode = ctx.languageCode()
            // Chinese needs the region suffix, e.g. "zh-XX"
            val syslang = if (baseCode == "zh") {
                val region = DeviceUtil.getRegion(ctx)
                "$baseCode-$region"
            } else baseCode
            val response = LanguageBody().apply {
                langSign = code
                sysLang = syslang
            }.let {
                api.updateShowLang(it).await()
            }
            // The local switch happens only after the server succeeds. The code changes first,
            // then the display name is saved, so loadText reflects the new choice.
            return@withContext if (response?.isSuccess == true) {
                LanguageManager.changeLanguageSuspend(code)
                LanguageManager.saveLanguageName(languageName)
                true
            } else false
        }

    suspend fun getCurrentLanguage(): String? = withContext(Dispatchers.IO) {
        return@withContext LanguageManager.getSelectedLanguage()
    }

    /**
     * 系统语言
     */
    private fun Context.currentLocale(): Locale? {
        // On newer APIs the first entry of the locale list is used; otherwise the single legacy
        // locale field is read.
        return if (android.os.Build.VERSION.SDK_INT > 24) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }
    }

    private fun Context.languageCode(): String = currentLocale()?.language ?: ""

}
