package core

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The permissions a module needs (the camera of a video call, the microphone of a voice message),
 * checked together; its state is the result of the last check.
 */
abstract class ModulePermission(private vararg val systemPermissions: String) {
    private var granted = false

    open fun permissions(): List<String> = systemPermissions.toList()

    /** Asks the module's own service for its permission, beside the system ones; none by default. */
    open fun request() {
    }

    open fun check(context: Context, onGranted: () -> Unit, onDenied: () -> Unit) {
        if (permissions().all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            onDenied()
        }
    }

    fun setState(granted: Boolean) {
        this.granted = granted
    }

    companion object {
        fun ModulePermission.isGranted(): Boolean = granted
    }
}
