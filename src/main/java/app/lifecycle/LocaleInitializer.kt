package app.lifecycle

import app.setup.AppSetup
import java.util.Locale

/** The app starts in the device's language. */
internal object LocaleInitializer : (AppSetup.Config2) -> Unit {
    override fun invoke(config: AppSetup.Config2) {
        config.locale = Locale.getDefault()
    }
}
