/*
 * Sets the notification helper config's icon to the default push drawable.
 */
package app.lifecycle

import app.PushDrawableRes
import app.notify.NotificationHelper

internal object ModuleConfigInit : (NotificationHelper.Config2) -> Unit {
    override fun invoke(config: NotificationHelper.Config2) {
        config.setNotifyIcon(PushDrawableRes.DEFAULT)
    }
}
