package permission

import app.permission.PermissionManager

/** Hands out the app's permission manager. */
object PermissionProvider {
    fun getPermissionManager(): PermissionManager = PermissionManager.getInstance()
}
