/*
 * Gives the language part of the current configuration locale, or an empty string when there is no
 * locale.
 */
package app.privacy

import android.content.Context
import android.os.Build
import java.util.Locale

object LocaleUtil {

    private fun getCurrentLocale(context: Context): Locale? {
        // Above API 24 the first entry of the locale list is used. API 24 and below read the older
        // single locale field.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }

    fun getLanguageCode(context: Context): String {
        return getCurrentLocale(context)?.language.orEmpty()
    }
}
