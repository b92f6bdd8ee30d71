package types

import android.Manifest

/**
 * The permissions whose state the app shows: the name it is known by, the system permissions
 * behind it and whether it counts as allowed before the user is asked.
 */
enum class PermissionType(
    private val permissionName: String,
    private val permissions: List<String>,
    private val allowedByDefault: Boolean
) {
    CAMERA("camera", listOf(Manifest.permission.CAMERA), false),
    MICROPHONE("microphone", listOf(Manifest.permission.RECORD_AUDIO), false),
    LOCATION("location", listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), false),
    NOTIFICATION("notification", listOf("android.permission.POST_NOTIFICATIONS"), true);

    fun permissionName(): String = permissionName

    fun isAllowedByDefault(): Boolean = allowedByDefault

    companion object {
        fun fromPermission(permission: String): PermissionType? = values().find { permission in it.permissions }
    }
}
