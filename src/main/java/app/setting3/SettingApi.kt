/*
 * Suspend contract for loading language items and text, and checking an email against a captcha.
 */
package app.setting3

import language.LanguageItem

interface SettingApi {

    suspend fun loadItems(): List<LanguageItem>

    suspend fun loadText(): String
    suspend fun checkAvailable(email: String, captcha: String): Boolean

}
