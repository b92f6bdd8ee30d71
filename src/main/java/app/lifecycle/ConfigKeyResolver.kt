/*
 * Maps a key to a string through AppConfig.getString; ResolverConfigInit installs it.
 */
package app.lifecycle

import app.translate.AppConfig

internal object ConfigKeyResolver : (String) -> String {
    override fun invoke(key: String): String {
        return AppConfig.getString(key)
    }
}
