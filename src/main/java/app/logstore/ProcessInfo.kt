package app.logstore

import android.app.Application
import android.os.Build
import app.logging2.LogManager

/**
 * Whether this is the app's main process, the one named after its package. Without a context
 * yet, or before Android P, the process counts as the main one.
 */
object ProcessInfo {
    fun isMainProcess(): Boolean {
        val context = LogManager.getContext() ?: return true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return true
        return Application.getProcessName() == context.packageName
    }

    /** This process's name; null before Android P, which has no call for it. */
    fun getProcessName(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
}
