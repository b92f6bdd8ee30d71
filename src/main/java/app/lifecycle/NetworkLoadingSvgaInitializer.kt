package app.lifecycle

import uikit.refresh.UiKitManager

/** The UI kit's debug output only in a debuggable build; its loading animations keep their defaults. */
internal object NetworkLoadingSvgaInitializer : (UiKitManager.UiKitConfig) -> Unit {
    override fun invoke(config: UiKitManager.UiKitConfig) {
        config.debug = !AppConfig.isPublish
    }
}
