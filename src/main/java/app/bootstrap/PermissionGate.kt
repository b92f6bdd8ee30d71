/*
 * Forwards permission changes to boot handling: requestPermissions subscribes a callback to
 * PermissionManager, which ignores the new state list and passes the captured context to
 * BootHelper on every change.
 */
package app.bootstrap

import android.annotation.SuppressLint
import android.content.Context
import boot.BootHelper
import com.obrovan.core.permission.permissions.PermissionState
import app.bootstrap.PermissionCallback
import permissions.PermissionManager

/**
 * 权限状态变化时通知 BootHelper。
 */
object PermissionGate {
    @SuppressLint("CheckResult")
    fun requestPermissions(context: Context) {
        PermissionManager.getInstance().subscribe(object : PermissionCallback {
            override fun onPermissionStateChanged(newState: List<PermissionState>) {
                BootHelper.onPermissionChanged(context)
            }
        })
    }
}
