package app.lifecycle

import attribution.AttributionHelper
import com.adjust.sdk.AdjustConfig

/** Attribution reports to the sandbox from a debuggable build. */
internal object AttributionConfig : (AttributionHelper.Config) -> Unit {
    override fun invoke(config: AttributionHelper.Config) {
        if (!AppConfig.isPublish) config.environment = AdjustConfig.ENVIRONMENT_SANDBOX
    }
}
