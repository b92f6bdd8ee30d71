/*
 * Reads the default display's refresh rate, which is 0 when the analytics context or the display
 * is unavailable. Counts live threads as the size of the stack trace map.
 */
package com.obrovan.apm.core.tools.dispatcher.collector

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import analytics.Analytics

/**
 * The display's refresh rate and the number of live threads.
 */
class OtherProvider {
    fun refreshRate(): Float {
        val manager = Analytics.context()?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        return manager?.getDisplay(Display.DEFAULT_DISPLAY)?.refreshRate ?: 0f
    }

    val allThreadCount: Int get() = Thread.getAllStackTraces().size
}
