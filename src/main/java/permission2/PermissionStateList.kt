/*
 * Maps every PermissionType value, in declaration order, to a PermissionState holding its name and
 * default allowance.
 */
package permission2

import com.obrovan.core.permission.permissions.PermissionState
import types.PermissionType

object PermissionStateList {
    fun getPermissionStates(): List<PermissionState> {
        return PermissionType.values().map { PermissionState(it.permissionName(), it.isAllowedByDefault()) }
    }
}
