/*
 * Builds the Facebook SDK config: automatic logging only outside debug builds, fixed credentials,
 * and FbReferrerManualFlag as the manual-referrer supplier.
 */
package app.lifecycle

import app.BuildFlags
import facebook.FacebookConfig

internal object FacebookSdkInit : (FacebookConfig.Builder) -> Unit {
    override fun invoke(config: FacebookConfig.Builder) {
        config.setAutoLog(!BuildFlags.debug)
        config.setClientToken("YOUR_CLIENT_TOKEN")
        config.setAppSecret("YOUR_APP_SECRET")
        config.setAppId("YOUR_APP_ID")
        config.setManualReferrer(FbReferrerManualFlag)
    }
}
