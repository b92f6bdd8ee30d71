package translate

import app.storage.AppContextHolder

/** The app's text for a settings key: the string resource of that name, null when there is none. */
object Translator {
    fun translate(key: String): String? {
        val context = AppContextHolder.getContext()
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }
}
