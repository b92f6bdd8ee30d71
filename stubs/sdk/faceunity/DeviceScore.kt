// Stand-in for the beauty SDK's device benchmark: a score from 0 to 100 made of the processor count
// and the memory the runtime may use, the hardware's name as the CPU's, and no GPU name (no GL here).
package devicescore

import android.os.Build

object DeviceScore {
    val CPUName: String get() = Build.HARDWARE
    val GPUName: String = ""

    fun score(): Double {
        val runtime = Runtime.getRuntime()
        val memoryGb = runtime.maxMemory() / (1024.0 * 1024 * 1024)
        return minOf(100.0, runtime.availableProcessors() * 8.0 + memoryGb * 10)
    }
}
