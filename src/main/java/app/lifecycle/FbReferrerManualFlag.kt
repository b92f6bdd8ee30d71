/*
 * True only when remote settings set get_fb_referrer_manually to 1; missing settings or any other
 * value give false.
 */
package app.lifecycle

import appconfig.AppConfigHolder

internal object FbReferrerManualFlag : () -> Boolean {
    override fun invoke(): Boolean {
        return AppConfigHolder
            .getAppInfo()
            ?.config
            ?.modules
            ?.all
            ?.get_fb_referrer_manually == 1
    }
}
