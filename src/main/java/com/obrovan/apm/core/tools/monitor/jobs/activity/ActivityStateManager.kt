package com.obrovan.apm.core.tools.monitor.jobs.activity

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The activity on top, as the page the crash report names: the one last shown, held weakly.
 */
object ActivityStateManager {
    private var topRef: WeakReference<Activity>? = null

    var topActivity: Activity?
        get() = topRef?.get()
        set(value) {
            topRef = value?.let { WeakReference(it) }
        }
}
