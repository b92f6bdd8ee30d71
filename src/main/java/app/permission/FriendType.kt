package app.permission

import com.obrovan.core.permission.permissions.PermissionState

/**
 * Told which permission states changed.
 */
fun interface FriendType {
    fun onPermissionStateChanged(states: List<PermissionState>)
}
