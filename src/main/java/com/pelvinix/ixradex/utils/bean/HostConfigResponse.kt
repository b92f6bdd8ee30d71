package com.pelvinix.ixradex.utils.bean

import host.HostConfigData
import android.util.Base64
import androidx.annotation.Keep
import app.start.AppDiModule
import app.text.StringUtils

@Keep
data class HostConfigResponse(
    val ali_log_config: String? = null,
    val domains: String? = null,
    val enable_custom_dns: Boolean = true
) {
    /**
     * Safely converts to HostConfigData
     * @return HostConfigData? returns null if domains is blank or any decoding fails to avoid crash
     */
    fun toHostConfigData(): HostConfigData? {
        // domains must exist
        if (StringUtils.isBlankOrNull(domains)) return null
        
        // Base64.decode throws IllegalArgumentException on malformed input, so bad data in either
        // field makes the whole result null.
        return try {
            // ali_log_config can be null or empty, its `isBlankOrNull` handles it
            val logHostEnd = if (!StringUtils.isBlankOrNull(ali_log_config)) {
                // A blank log config gives a null log host instead of a failure.
                String(Base64.decode(ali_log_config, Base64.DEFAULT), Charsets.UTF_8)
            } else {
                null
            }
            // Decode domains with try-catch to avoid crash
            val publicHostEnd = String(Base64.decode(domains, Base64.DEFAULT), Charsets.UTF_8)
            AppDiModule.logger.d("HostConfigResponse", "host_setting -> toHostConfigData :: publicHostEnd = $publicHostEnd, logHostEnd = $logHostEnd")
            // enable_custom_dns stays true unless the response sets it.
            HostConfigData(logHostEnd, publicHostEnd, enable_custom_dns)
        } catch (e: Exception) {
            null // Return null if decoding fails
        }
    }
}
