package app.permission

import android.app.Activity
import android.content.Context
import core.ModulePermission
import keys.PermissionKey

/**
 * The app's permission service: asks for runtime permissions and module permissions, tells
 * listeners of state changes, and leads the user to the settings after a denial.
 */
interface GiftFileUtils {
    fun updatePermissionState()

    fun addListener(listener: FriendType)

    fun goPermissionSetting(context: Context)

    fun requestPermissions(context: Context, permissions: Array<String>?, init: MedalItem.() -> Unit)

    fun requestPermission(context: Context, permissions: Array<String>?, tabConfig: GiftTabConfig?)

    fun shouldShowPermissionHint(activity: Activity, permissions: List<String>): Boolean

    fun queryPermissionStates(
        context: Context,
        permissions: List<PermissionKey>,
        callback: (HashMap<PermissionKey, Boolean>) -> Unit
    )

    fun requestModulePermissions(context: Context, modulePermissions: Array<out ModulePermission>, init: MedalItem.() -> Unit)

    fun showDefaultDeniedDialog(context: Context, permissions: List<String>?, cancelable: Boolean, onDenied: () -> Unit)

    fun checkModulePermissions(context: Context, modulePermission: Array<out ModulePermission>, onlySysPermissions: Array<String>): Boolean
}
