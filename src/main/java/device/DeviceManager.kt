package device

import android.content.Context

/**
 * 设备信息相关
 */
interface DeviceManager {

    /**
     * 重制位置上传状态
     */
    fun resetLocationState()

    /**
     * 位置信息上传
     * scene: 触发场景
     */
    fun uploadLocation(scene: String, onComplete: () -> Unit = {})

    /**
     * 上传设备信息
     */
    fun uploadDeviceInfo(context: Context, codeTag: String)

    /**
     * 上传位置信息
     * scene: 触发场景标记
     */
    fun uploadLocationByIP(scene: String)

    /**
     * 获取当前设备ID，由后台下发，未获取时为空字符串
     */
    val deviceId: String
}
