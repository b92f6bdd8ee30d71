/*
 * Gives storage and memory sizes in whole megabytes as text. Internal storage comes from StatFs on
 * the data directory, device RAM from ActivityManager through the analytics context, and the app's
 * heap from the Java runtime.
 */
package com.obrovan.apm.core.tools.dispatcher.collector

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import analytics.Analytics

/**
 * Storage and memory sizes in megabytes, as text; the device totals are null while the analytics
 * context is not set.
 */
object MemoryCollector {
    private const val MB = 1024L * 1024L

    private fun memoryInfo(): ActivityManager.MemoryInfo? {
        // Yields null when the analytics context is unset, so the running-memory total becomes
        // null and the available size becomes empty.
        val manager = Analytics.context()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
    }

    private fun dataStat() = StatFs(Environment.getDataDirectory().path)

    /**
     * Integer division truncates: 1.5 MB, which is 1572864 bytes, reads as "1".
     */
    fun getTotalInternalMemorySize(): String? = runCatching { (dataStat().totalBytes / MB).toString() }.getOrNull()

    fun getAvailableInternalMemorySize(): String = runCatching { (dataStat().availableBytes / MB).toString() }.getOrDefault("")

    fun getTotalRunningMemorySize(): String? = memoryInfo()?.let { (it.totalMem / MB).toString() }

    fun getAvailableRunningMemorySize(): String = memoryInfo()?.let { (it.availMem / MB).toString() }.orEmpty()

    fun getCurrentAppMemorySize(): String = Runtime.getRuntime().let { ((it.totalMemory() - it.freeMemory()) / MB).toString() }
}
