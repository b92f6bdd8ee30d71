/*
 * Decides which visual effects to turn off, using the device's total RAM and an optional low-end
 * config. Total memory is read once, on first use, and the low-memory verdicts are cached only
 * after they turn true. Most checks pair a per-feature flag with isLowMemoryDevice, and a null
 * config counts as every flag being set. isLowMemoryDevice uses a threshold matched to the app's
 * nation and region when one exists, and the global threshold otherwise. Thresholds are given in
 * gigabytes.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import android.app.ActivityManager
import android.content.Context
import androidx.annotation.Keep
import app.text.StringUtils
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import logging.LoggerProvider




/**
 * Only the two constructor properties take part in equals, hashCode and copy, so each copy starts
 * with empty caches.
 */
@Keep
data class EffectSettingModule(
    var android_effect_config: EffectConfig? = null,
    var low_end_device_config: LowEndDeviceConfig? = null
) {

    private val TAG = "EffectSettingModule"

    /**
     * Once this flag is set to true, it stays true for this instance.
     */
    private var lowMemoryForPlayImageOnlyInRoom = false

    /**
     * A true value skips recomputation, but a false value is recomputed on every call that is not
     * forced.
     */
    private var isLowDevice = false

    private var totalMemory: Long = 0

    private fun getTotalMemory(): Long {
        val am =
            AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    /**
     * Uses the image-only threshold, which defaults to 3 GB, rather than the general low-memory
     * check.
     */
    fun isAngel7PlayGiftEffectDisabled(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.low_memory_for_only_image_off)
                && lowMemoryForPlayImageOnlyInRoom()
    }

    /**
     * Returns true only on a low-memory device, and only when the flag is set or the config is
     * null. For example, a 1.5 GB device with a null config returns true.
     */
    fun isDecorationStoreEffectDisabled(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.decoration_store_effect_off)
                && isLowMemoryDevice()
    }

    fun isDynamicCpDisabled(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.dynamic_cp_off)
                && isLowMemoryDevice()
    }

    fun isDynamicSvipDisabled(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.dynamic_svip_off)
                && isLowMemoryDevice()
    }

    fun isDynamicWreathDisabled(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.dynamic_wreath_off)
                && isLowMemoryDevice()
    }

    fun isFullGiftEffectDisabled(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.full_gift_effect_off)
                && isLowMemoryDevice()
    }

    /**
     * Returns true when RAM reaches the configured minimum, which defaults to 6 GB: 6 × 1048576 ×
     * 1024 = 6,442,450,944 bytes. The result is not cached, so it is computed again on each read.
     */
    val isQuadeLioWreathEffectEnabled: Boolean get() {
        if (totalMemory == 0L) {
            totalMemory = getTotalMemory()
        }

        // thresholds are configured in GB
        val threshold = (low_end_device_config?.gift_panel_wreath_min_memory ?: 6) *
                1048576 * 1024L
        return totalMemory >= threshold
    }

    val isWeldaNexEffectDisabled: Boolean get() {
        return (low_end_device_config == null || low_end_device_config!!.honor_wall_effect_off)
                && isLowMemoryDevice()
    }

    /**
     * With forceSync, the result is computed afresh and returned without changing isLowDevice.
     * Otherwise the cached value is updated and then returned.
     */
    fun isLowMemoryDevice(forceSync: Boolean = false): Boolean {
        if (totalMemory == 0L) {
            totalMemory = getTotalMemory()
        }

        LoggerProvider.logger.logVerbose(
            TAG,
            "isLowMemoryDevice :: syncResult = $forceSync, isLowDevice = $isLowDevice, totalMemory = $totalMemory"
        )

        if (forceSync || !isLowDevice) {
            var low_memory_threshold_v2: Int? = null
            if (low_end_device_config != null) {
                if (low_end_device_config!!.region_low_memory_threshold != null) {
                    val nation = AppConfigHolder.appInfo.nation
                    val regionCode = AppConfigHolder.appInfo.regionCode
                    LoggerProvider.logger.logVerbose(TAG, "isLowMemoryDevice :: nation = $nation, regionCode = $regionCode")
                    // A blank nation skips the region table, which leaves the global threshold in
                    // use.
                    if (!StringUtils.isBlankOrNull(nation)) {
                        for (region_low_memory_threshold in low_end_device_config!!.region_low_memory_threshold!!) {
                            if (nation.equals(region_low_memory_threshold.nation, ignoreCase = true)) {
                                // An entry with a blank region code matches the whole nation. The
                                // first match wins, so list order decides between nation-wide
                                // entries and region entries.
                                if (StringUtils.isBlankOrNull(region_low_memory_threshold.region_code)) {
                                    low_memory_threshold_v2 = region_low_memory_threshold.low_memory_threshold_v2
                                    break
                                }
                                if (region_low_memory_threshold.region_code.equals(
                                        regionCode,
                                        ignoreCase = true
                                    )
                                ) {
                                    low_memory_threshold_v2 = region_low_memory_threshold.low_memory_threshold_v2
                                    break
                                }
                            }
                        }
                        LoggerProvider.logger.logVerbose(
                            TAG,
                            "isLowMemoryDevice :: result low_memory_threshold_v2 = $low_memory_threshold_v2"
                        )
                    }
                }
            }

            // A missing, zero or negative regional value falls through to the global threshold.
            if ((low_memory_threshold_v2 ?: 0) > 0) {
                val result = totalMemory <= low_memory_threshold_v2!! * 1048576 * 1024L
                if (!forceSync) {
                    isLowDevice = result
                }
                return result
            }

            // The global threshold defaults to 2 GB, so a device with 2,147,483,648 bytes or less
            // counts as low memory.
            val result =
                totalMemory <= (low_end_device_config?.low_memory_threshold_v2
                    ?: 2) * 1048576 * 1024L
            if (forceSync) {
                return result
            } else {
                isLowDevice = result
            }
        }
        LoggerProvider.logger.logVerbose(
            TAG,
            "isLowMemoryDevice :: totalMemory = $totalMemory, low_memory_threshold_v2 = ${low_end_device_config?.low_memory_threshold_v2}, isLowDevice = $isLowDevice"
        )
        return isLowDevice
    }

    fun isOnlySelfEnterEffect(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.only_self_enter_effect)
                && isLowMemoryDevice()
    }

    fun isVideoEffectDisabled(): Boolean {
        return (low_end_device_config == null || low_end_device_config!!.video_effect_off)
                && isLowMemoryDevice()
    }

    /**
     * Compares RAM with low_memory_for_only_image, which defaults to 3 GB (3,221,225,472 bytes).
     * The comparison runs again on each call until it first returns true.
     */
    fun lowMemoryForPlayImageOnlyInRoom(): Boolean {
        if (totalMemory == 0L) {
            totalMemory = getTotalMemory()
        }
        if (!lowMemoryForPlayImageOnlyInRoom) {
            lowMemoryForPlayImageOnlyInRoom =
                totalMemory <= (low_end_device_config?.low_memory_for_only_image
                    ?: 3) * 1048576 * 1024L
        }
        return lowMemoryForPlayImageOnlyInRoom
    }
}
