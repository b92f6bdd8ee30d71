/*
 * Reads the singles config from the current app config, returning null when the modules or all
 * section is absent.
 */
package app.settings.singleteam

import com.pelvinix.ixradex.config.setting.bean.singleteam.SingleTeamConfigBean
import appconfig.AppConfigHolder

object SingleTeamConfigProvider {
    fun getSingleTeamConfig(): SingleTeamConfigBean? {
        return AppConfigHolder.AppInfo.current().config().modules?.all?.singles_config
    }
}
