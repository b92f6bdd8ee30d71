/*
 * Returns face_check_v2_switch from the live room settings, or false if any level is null.
 */
package app.liveroom2

import appconfig.AppConfigHolder

/**
 * 自动人脸校验2.0开关
 *
 */
internal object FaceCheckV2Switch : () -> Boolean {
    override fun invoke(): Boolean {
        return AppConfigHolder.AppInfo.instance().settings().modules?.live?.live_room_config?.face_check_v2_switch ?: false
    }
}
