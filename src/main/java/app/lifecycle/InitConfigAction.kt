/*
 * Gives the AppConfig builder the application context from AppContextHolder and enables it.
 */
package app.lifecycle

import app.storage.AppContextHolder
import app.translate.AppConfig

internal object InitConfigAction : (AppConfig.Builder) -> Unit {
    override fun invoke(builder: AppConfig.Builder) {
        builder.setContext(AppContextHolder.getContext())
        builder.setEnabled(true)
    }
}
