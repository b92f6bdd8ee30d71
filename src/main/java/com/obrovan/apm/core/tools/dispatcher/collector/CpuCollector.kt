/*
 * Reports the app's CPU time as a percent of all cores' capacity since the previous call, keeping
 * the last readings as shared state; the first call measures from when the object was initialized.
 */
package com.obrovan.apm.core.tools.dispatcher.collector

import android.os.Process
import android.os.SystemClock
import java.util.Locale

/**
 * The app's CPU use since the previous report, in percent of all cores, as text.
 */
object CpuCollector {
    private var lastCpuTime = Process.getElapsedCpuTime()
    private var lastWallTime = SystemClock.elapsedRealtime()

    @Synchronized
    fun reportCpuUsage(): String {
        val cpuTime = Process.getElapsedCpuTime()
        val wallTime = SystemClock.elapsedRealtime()
        // Example: 2000 ms of wall time on 4 cores gives 8000 ms of capacity, so 400 ms of CPU
        // time yields "5.0".
        val wallDelta = (wallTime - lastWallTime) * Runtime.getRuntime().availableProcessors()
        val usage = if (wallDelta > 0) (cpuTime - lastCpuTime) * 100.0 / wallDelta else 0.0
        lastCpuTime = cpuTime
        lastWallTime = wallTime
        return String.format(Locale.US, "%.1f", usage)
    }
}
