/*
 * Maps an Android permission string to its display name from the app's string resources, looked up
 * with the application context. Several permissions share one name: fine and coarse location, and
 * the legacy storage and newer media-read permissions.
 */
package naming

import android.Manifest
import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import com.pelvinix.ixradex.R

/**
 * The name the user knows a system permission by, or null for one the app doesn't name.
 */
object PermissionNameMapper {
    /**
     * An unknown permission returns null before any string is looked up.
     */
    fun getPermissionName(permission: String): String? {
        val res = when (permission) {
            Manifest.permission.CAMERA -> R.string.permission_name_camera
            Manifest.permission.RECORD_AUDIO -> R.string.permission_name_microphone
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.permission_name_location
            "android.permission.POST_NOTIFICATIONS" -> R.string.permission_name_notification
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO" -> R.string.permission_name_storage
            else -> return null
        }
        return ResourceHelper.getString(AppContextHolder.getAppContext(), res)
    }
}
