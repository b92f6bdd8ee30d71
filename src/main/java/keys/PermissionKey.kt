package keys

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * A permission the app asks about, by the system permissions that make it up.
 */
enum class PermissionKey(val permissions: List<String>) {
    CAMERA(listOf(Manifest.permission.CAMERA)),
    MICROPHONE(listOf(Manifest.permission.RECORD_AUDIO)),
    LOCATION(listOf(Manifest.permission.ACCESS_FINE_LOCATION)),
    NOTIFICATION(listOf("android.permission.POST_NOTIFICATIONS"));

    companion object {
        /** Whether every system permission of the key is granted. */
        fun check(key: PermissionKey, context: Context): Boolean =
            key.permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
