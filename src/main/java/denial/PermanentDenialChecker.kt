package denial

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import storage.KeyValueStore

/**
 * Whether the system will no longer show its dialog for a permission: it was asked for before,
 * is not granted, and no rationale is to be shown.
 */
object PermanentDenialChecker {
    private const val ASKED_PREFIX = "permission_asked_"

    /** Records that the permissions were asked for. */
    fun markRequested(permissions: Array<out String>) {
        permissions.forEach { KeyValueStore.getInstance().putBoolean(ASKED_PREFIX + it, true) }
    }

    fun isDeniedPermanently(activity: Activity, permissions: List<String>): Boolean = permissions.any {
        KeyValueStore.getInstance().getBoolean(ASKED_PREFIX + it) &&
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
}
