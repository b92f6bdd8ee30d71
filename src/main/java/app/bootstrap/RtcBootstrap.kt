/*
 * Wraps RtcService startup. preInitialize and initialize pass the Application through, and
 * initialize builds the service settings from the live module config and the keys from AppConfig.
 * login signs the user in, then fetches the instance for RtcVendor.AGORA.code on TaskRunner.
 * Missing config sections fall back to a default for each flag instead of failing.
 */
package app.bootstrap

import android.app.Application
import android.os.Build
import app.lifecycle.AppConfig
import app.live.RtcVendor
import com.pelvinix.ixradex.config.setting.bean.module.RtcConfig
import com.pelvinix.ixradex.config.setting.bean.module.live.LiveBeautyConfig
import com.obrovan.base.util.utils.DeviceUtil
import com.obrovan.core.rtc.RtcService
import tasks.TaskRunner
import app.logging2.LoggerFacade
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import java.util.Locale

object RtcBootstrap {

    private val TAG: String = RtcBootstrap::class.java.simpleName

    fun preInitialize(application: Application) {
        RtcService.preInitialize(application)
    }

    fun initialize(application: Application) {
        val isTestEnv = AppContextHolder.isTestEnv()
        LoggerFacade.logInfo(TAG, "initialize :: isTestEnv = $isTestEnv")
        // Both configs come through nullable chains, so when modules or live is missing they are
        // null and every flag below takes its ?: default.
        val rtcConfig: RtcConfig? = AppConfigHolder.getInfo().getConfig().modules?.live?.rtc_config
        val beautyConfig: LiveBeautyConfig? = AppConfigHolder.getInfo().getConfig().modules?.live?.beauty_config
        RtcService.initialize(application) {
            setTestEnv(AppContextHolder.isTestEnv())
            setEnvKeyA(AppConfig.getEnvKeyA())
            val deviceModel = DeviceUtil.getDeviceModel()
            // Only the hardware name is lowercased; list entries and the device model are compared
            // after trim alone. Example: HARDWARE QCOM becomes qcom, which matches a list entry "
            // qcom " but not "QCOM".
            val hardware = Build.HARDWARE.lowercase(Locale.ROOT)
            val rtcConfig2 = getRtcConfig()
            // Beauty stays off when the hardware or the device model is blacklisted
            val mktMatch =
                beautyConfig?.mkt_black_list?.firstOrNull { hardware.trim() == it.trim() }
            val deviceMatch =
                beautyConfig?.device_black_list?.firstOrNull { deviceModel.trim() == it.trim() }
            // Beauty is enabled only when neither blacklist has a match, and a null config or a
            // null list counts as no match.
            rtcConfig2.setEnableBeauty(deviceMatch == null && mktMatch == null)
            rtcConfig2.setEnableQuickVideo(rtcConfig?.enable_quick_video ?: false)
            rtcConfig2.setDefaultEnabled(true)
            rtcConfig2.videoEncoder {
                setRotateAndFlipBeforeProcess(rtcConfig?.enable_agora_beauty_optimize_v2 ?: false)
                setEnableHwEncode(rtcConfig?.enable_hw_encode ?: false)
                // Camera capture config and hardware decoding default to on when the config is
                // absent, while hardware encoding and the rotate option default to off.
                setEnableCameraCaptureConfig(rtcConfig?.enable_camera_capture_config ?: true)
                setEnableHwDecode(rtcConfig?.enable_hw_decode ?: true)
            }
            setApiKey(AppConfig.getApiKey())
            setMd5Key(AppConfig.getMd5Key())
        }
    }

    fun login(uid: String) {
        RtcService.login(uid)
        TaskRunner.run {
            // This runs after RtcService.login returns, inside the TaskRunner task, and the
            // returned instance is not kept here.
            RtcService.getInstance(
                AppContextHolder.getContext(),
                RtcVendor.AGORA.code
            )
        }
    }
}
