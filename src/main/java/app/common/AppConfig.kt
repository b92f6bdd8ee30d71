package app.common

import appconfig.AppConfigHolder
import com.pelvinix.ixradex.config.setting.bean.module.LiveRoomConfig

/** The IM switches of the app's settings, read from the live-room config of the settings repository. */
object AppConfig {

    @JvmStatic
    fun config(): Config = Config(AppConfigHolder.getRepository().getConfig().modules?.live?.live_room_config)

    class Config(private val liveRoomConfig: LiveRoomConfig?) {
        /** Control messages are logged in builds that are not published. */
        fun imStatusEnabled(): Boolean = !app.lifecycle.AppConfig.isPublish

        /** The IM status check of the room (switch_im_status), off when the config is missing. */
        val imStatusAndroid: Boolean get() = liveRoomConfig?.switch_im_status ?: false
    }
}
