package com.obrovan.apm.core.tools.monitor

import android.content.Context
import com.obrovan.apm.core.config.ApmConfig

/**
 * An APM backend: started once with the APM config, then told who the user and device are, tags,
 * log lines and exceptions.
 */
interface IMonitor {
    fun initialize(context: Context, config: ApmConfig)
    fun setUserId(id: String?)
    fun setDeviceId(deviceId: String?)
    fun setCustomTag(key: String, value: String?)
    fun recordLog(level: Int, message: String?)
    fun setUserAttribute(key: String, value: String?)
    fun trackException(throwable: Throwable)
}
